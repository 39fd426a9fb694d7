/*
 * Keeps stickers in insertion order under increasing integer ids and draws each bitmap through its
 * own matrix, then a close badge at its mapped top-left corner. A touch-down tests stickers from
 * the last drawn backwards, first the badge, then the body: a badge hit removes the sticker, and a
 * body hit starts a drag that ACTION_MOVE applies as translations until any other action ends it.
 */
package com.camera.function.main.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Draws the stickers of its bank over the preview. A sticker is dragged with a finger; the cross at
 * its top-left corner removes it, and removing the last one tells the hide listener.
 */
public class StickerView extends View {
    /**
     * Insertion order is drawing order, so later stickers are drawn on top; onTouchEvent relies on
     * this.
     */
    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float crossRadius;
    private int nextId;
    private StickerItem dragged;
    private float lastX;
    private float lastY;
    private OnStickerHideListener hideListener;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels; at a density of 3 that is 36 px, which is also the hit radius of the
        // badge.
        crossRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    /** Puts a sticker in the middle of the view. */
    public void addSticker(Bitmap bitmap) {
        // Centres on the view's current size; before layout both are 0, so the sticker is centred
        // on the origin.
        bank.put(nextId++, new StickerItem(bitmap, getWidth() / 2f, getHeight() / 2f));
        invalidate();
    }

    public void setOnStickerHideListener(OnStickerHideListener listener) {
        hideListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerItem item : bank.values()) {
            canvas.drawBitmap(item.bitmap, item.matrix, paint);
            float[] corner = item.map(0, 0);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(corner[0], corner[1], crossRadius, paint);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(crossRadius / 4);
            float d = crossRadius / 2;
            canvas.drawLine(corner[0] - d, corner[1] - d, corner[0] + d, corner[1] + d, paint);
            canvas.drawLine(corner[0] - d, corner[1] + d, corner[0] + d, corner[1] - d, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A copy of the keys, so the map can be changed and indexed from the end.
                List<Integer> keys = new ArrayList<>(bank.keySet());
                // The sticker drawn last is on top, so it is looked at first.
                for (int i = keys.size() - 1; i >= 0; i--) {
                    StickerItem item = bank.get(keys.get(i));
                    float[] corner = item.map(0, 0);
                    if (Math.hypot(x - corner[0], y - corner[1]) <= crossRadius) {
                        bank.remove(keys.get(i));
                        invalidate();
                        if (bank.isEmpty() && hideListener != null) {
                            hideListener.onStickerHide();
                        }
                        return true;
                    }
                    if (item.contains(x, y)) {
                        dragged = item;
                        lastX = x;
                        lastY = y;
                        return true;
                    }
                }
                // False on a down with no hit lets the touch fall through, and the view gets no
                // more events of that gesture.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    // Moves by the delta since the last event: a finger going from x 100 to 130
                    // shifts the sticker 30 px right.
                    dragged.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and any other action end the drag.
                dragged = null;
                return true;
        }
    }

    public interface OnStickerHideListener {
        void onStickerHide();
    }
}
