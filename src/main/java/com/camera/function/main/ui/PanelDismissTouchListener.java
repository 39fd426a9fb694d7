package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the open panels on any touch and returns true, so the touched view and the views behind
 * it never see the event.
 */
final class PanelDismissTouchListener implements View.OnTouchListener {
    final CameraMainActivity owner;

    PanelDismissTouchListener(CameraMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.owner.dismissPanels();
        return true;
    }
}
