/*
 * On any touch of the ISO panel, posts a new IsoPanelTask through postPanelTask.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class IsoPanelTouchListener implements View.OnTouchListener {
    final CameraMainActivity activity;

    IsoPanelTouchListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        activity.postPanelTask(activity.new IsoPanelTask());
        // Returning false leaves the event unconsumed for the panel's other touch handling.
        return false;
    }
}
