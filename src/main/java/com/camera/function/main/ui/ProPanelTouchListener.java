/*
 * Touch listener that consumes every touch on its view by returning true and does nothing else, so
 * touches never pass to views beneath.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class ProPanelTouchListener implements View.OnTouchListener {
    final CameraMainActivity activity;

    ProPanelTouchListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
