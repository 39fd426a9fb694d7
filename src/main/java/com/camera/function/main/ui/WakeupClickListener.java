/*
 * Handles a tap on the wakeup view. It releases the engine's params when both exist. Unless
 * ActionGuard rejects the click, it then hides the view, drops pending 273 messages, records the
 * wake time and logs the tap.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ActionGuard;
import com.umeng.analytics.MobclickAgent;

final class WakeupClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    WakeupClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!(this.activity.cameraEngine == null || this.activity.cameraEngine.params == null)) {
            this.activity.cameraEngine.params.release();
        }
        // The release above runs even for a click rejected within ActionGuard's 500 ms window.
        if (!ActionGuard.isBlocked(CameraApplication.appContext)) {
            this.activity.wakeupView.setVisibility(View.GONE);
            this.activity.handler.removeMessages(273);
            this.activity.wakeupTime = System.currentTimeMillis();
            MobclickAgent.onEvent(this.activity, "main_click_wakeup");
        }
    }
}
