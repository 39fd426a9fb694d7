/*
 * On any touch of the focus panel, posts a new FocusPanelTask through postPanelTask.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class FocusPanelTouchListener implements View.OnTouchListener {
    final CameraMainActivity activity;

    FocusPanelTouchListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        activity.postPanelTask(activity.new FocusPanelTask());
        // Returning false leaves the event unconsumed, so the panel's own touch handling still
        // runs.
        return false;
    }
}
