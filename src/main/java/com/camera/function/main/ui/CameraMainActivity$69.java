package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraMainActivity$69 implements android.view.View.OnTouchListener {
    final CameraMainActivity activity;

    CameraMainActivity$69(CameraMainActivity cameramainactivity) {
        activity = cameramainactivity;
    }

    /**
     * Returning false leaves the touch unconsumed; every touch event reposts the ISO panel task.
     */
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.postPanelTask(activity.new IsoPanelTask());
        return false;
    }
}
