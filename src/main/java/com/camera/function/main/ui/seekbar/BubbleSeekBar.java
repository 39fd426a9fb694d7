/*
 * Draws a track, section dots, optional labels and a thumb, and maps touches to the nearest
 * section value. setRange and setProgress keep progress clamped to [min, max]; onDraw converts it
 * to an x position between left() and right(), and onTouchEvent converts an x position back to a
 * snapped value. Labels come from the CustomSectionTextArray when it is set and again on every
 * setRange call.
 */
package com.camera.function.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider over [min, max] split into sectionCount equal sections. The thumb snaps to the section
 * marks, each mark may carry a label (from the CustomSectionTextArray), and every change made by a
 * touch is reported through the OnProgressChangedListener with the progress value.
 */
public class BubbleSeekBar extends View {
    private float min = 0f;
    private float max = 100f;
    private int sectionCount = 10;
    private float progress;
    private CustomSectionTextArray sectionTextProvider;
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private OnProgressChangedListener progressListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * density);
    }

    /** Sets the range and the number of sections; the progress is kept inside the new range. */
    public void setRange(float min, float max, int sectionCount) {
        this.min = min;
        this.max = max;
        this.sectionCount = sectionCount;
        if (sectionTextProvider != null) {
            sectionTexts = sectionTextProvider.onCustomize();
        }
        // Re-clamps the current value: with progress 80 and a new range 0..50 it becomes 50.
        setProgress(progress);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public float getProgressFloat() {
        return progress;
    }

    /** The labels of the section marks, by section index. */
    public void setCustomSectionTextArray(CustomSectionTextArray provider) {
        sectionTextProvider = provider;
        // The provider is queried at once, so it must be non-null and ready.
        sectionTexts = provider.onCustomize();
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        progressListener = listener;
    }

    private float left() {
        // The 12 dp inset on each side leaves room for the 8 dp thumb at the ends of the track.
        return getPaddingLeft() + 12 * density;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent; height defaults to 44 dp unless the spec is exact or smaller.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (44 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track sits 6 dp above centre so labels, drawn 18 dp below it, fit inside the view.
        float cy = getHeight() / 2f - 6 * density;
        // Assumes max differs from min; progress at min draws at left(), at max at right().
        float thumbX = left() + (right() - left()) * (progress - min) / (max - min);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(left(), cy, right(), cy, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawLine(left(), cy, thumbX, cy, paint);
        // The loop is inclusive, so sectionCount 10 draws 11 dots, indices 0..10, matching the
        // label keys.
        for (int i = 0; i <= sectionCount; i++) {
            float x = left() + (right() - left()) * i / sectionCount;
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, cy, 2 * density, paint);
            String text = sectionTexts.get(i);
            if (text != null) {
                canvas.drawText(text, x, cy + 18 * density, paint);
            }
        }
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(thumbX, cy, 8 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture; with no break, DOWN falls
                // through so a tap also moves the thumb.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                float fraction = Math.max(0f, Math.min(1f, (event.getX() - left()) / (right() - left())));
                // With range 0..100 and 10 sections, a touch at fraction 0.34 rounds to section 3,
                // giving value 30.
                int section = Math.round(fraction * sectionCount);
                float value = min + (max - min) * section / sectionCount;
                // Moves within one section report nothing; only a new snapped value reaches the
                // listener.
                if (value != progress) {
                    setProgress(value);
                    if (progressListener != null) {
                        progressListener.onProgressChanged(progress);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Supplies the section labels: section index to text. */
    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize();
    }

    /** Told the progress value after each change made by a touch. */
    public interface OnProgressChangedListener {
        void onProgressChanged(float progress);
    }
}
