/*
 * Touch listener that dismisses the activity's panels on any touch and returns true, which
 * consumes the event so no view beneath receives it.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class PanelDismissTouchListener implements View.OnTouchListener {
    final CameraMainActivity activity;

    PanelDismissTouchListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.activity.dismissPanels();
        return true;
    }
}
