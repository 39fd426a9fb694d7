/*
 * Turns raw touch events on the shutter into four callback streams: click, long press, zoom and
 * press state. ACTION_DOWN records the start point and zoom and schedules longPressRunnable;
 * ACTION_MOVE either starts zooming, which cancels that runnable, or leaves it pending; ACTION_UP
 * or ACTION_CANCEL cancels it and reports at most one outcome. The longPressed and zooming flags
 * carry the gesture between events and are cleared at its start and end.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The shutter. A tap reports a shutter click; holding it past the long-press timeout reports a
 * long-press start, and its release the end; dragging up or down zooms in or out (the zoom is a
 * factor from 1, none, to MAX_ZOOM; a drag of half the screen height covers all of it). Press and
 * release are reported so the caller can swap the icon.
 */
public class TakePhotoButton extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private OnShutterClickListener shutterClickListener;
    private OnZoomListener zoomListener;
    private OnLongPressListener longPressListener;
    private OnPressStateListener pressStateListener;
    /**
     * Movement smaller than this system distance still counts as a tap or long press.
     */
    private final int touchSlop;
    private float downY;
    private float downZoom;
    /**
     * Persists across gestures, so each drag continues from the zoom the last one left.
     */
    private float zoom = 1f;
    private boolean zooming;
    private boolean longPressed;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (longPressListener != null) {
                longPressListener.onLongPressStart();
            }
        }
    };

    public TakePhotoButton(Context context) {
        this(context, null);
    }

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                downZoom = zoom;
                zooming = false;
                longPressed = false;
                if (pressStateListener != null) {
                    pressStateListener.onPressDown();
                }
                // If the finger lifts or starts zooming first, the runnable is removed and no long
                // press is reported.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved up, which zooms in.
                float dy = downY - event.getRawY();
                // Once longPressed is set, drags never zoom; once zooming, the slop no longer
                // matters, so small moves back keep adjusting.
                if (!longPressed && (zooming || Math.abs(dy) > touchSlop)) {
                    zooming = true;
                    removeCallbacks(longPressRunnable);
                    // Half the screen height spans the 3x range: with heightPixels 2000, a 500 px
                    // upward drag from 1 gives 1 + 3 * 500 / 1000 = 2.5; the result is clamped to
                    // 1..4.
                    zoom = Math.max(1f, Math.min(MAX_ZOOM, downZoom + (MAX_ZOOM - 1f) * dy / (getResources().getDisplayMetrics().heightPixels / 2f)));
                    if (zoomListener != null) {
                        zoomListener.onZoomChanged(zoom);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                if (pressStateListener != null) {
                    pressStateListener.onPressUp();
                }
                // Long press wins over zoom and zoom over a click; a cancelled gesture never fires
                // a click.
                if (longPressed) {
                    if (longPressListener != null) {
                        longPressListener.onLongPressEnd();
                    }
                } else if (zooming) {
                    if (zoomListener != null) {
                        zoomListener.onZoomGestureEnd();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && shutterClickListener != null) {
                    shutterClickListener.onShutterClick();
                }
                longPressed = false;
                zooming = false;
                return true;
            // Other actions, such as extra pointers, are consumed without effect.
            default:
                return true;
        }
    }

    public void setOnShutterClickListener(OnShutterClickListener listener) {
        shutterClickListener = listener;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        zoomListener = listener;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        longPressListener = listener;
    }

    public void setOnPressStateListener(OnPressStateListener listener) {
        pressStateListener = listener;
    }

    public interface OnShutterClickListener {
        void onShutterClick();
    }

    public interface OnZoomListener {
        void onZoomChanged(float zoom);

        void onZoomGestureEnd();
    }

    public interface OnLongPressListener {
        void onLongPressStart();

        void onLongPressEnd();
    }

    public interface OnPressStateListener {
        void onPressDown();

        void onPressUp();
    }
}
