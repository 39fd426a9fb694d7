package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * On any touch, posts a new ColorPanelTask; returning false leaves the event unconsumed, so the
 * view still handles it.
 */
final class ColorPanelTouchListener implements View.OnTouchListener {
    final CameraMainActivity activity;

    ColorPanelTouchListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        activity.postPanelTask(activity.new ColorPanelTask());
        return false;
    }
}
