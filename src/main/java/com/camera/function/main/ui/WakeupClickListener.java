package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ActionGuard;
import com.umeng.analytics.MobclickAgent;

final class WakeupClickListener implements View.OnClickListener {
    final CameraMainActivity owner;

    WakeupClickListener(CameraMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The camera params are released on every click, including clicks the debounce check
        // rejects.
        if (!(this.owner.cameraHolder == null || this.owner.cameraHolder.params == null)) {
            this.owner.cameraHolder.params.release();
        }
        // For a click the debounce accepts: hide the wakeup view, drop any queued message 273, and
        // record the wakeup time.
        if (!ActionGuard.isBlocked(CameraApplication.appContext)) {
            this.owner.wakeupView.setVisibility(8);
            this.owner.handler.removeMessages(273);
            this.owner.wakeupTime = System.currentTimeMillis();
            MobclickAgent.onEvent(this.owner, "main_click_wakeup");
        }
    }
}
