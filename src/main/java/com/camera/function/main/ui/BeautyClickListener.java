package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ActionGuard;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class BeautyClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    BeautyClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The click is logged per camera before the block check, so blocked clicks are counted as
        // well.
        if (this.activity.cameraParams.isFrontCamera) {
            MobclickAgent.onEvent(this.activity, "main_click_beauty_front");
        } else {
            MobclickAgent.onEvent(this.activity, "main_click_beauty_rear");
        }
        if (!ActionGuard.isBlocked(CameraApplication.appContext)) {
            if (this.activity.panelShown) {
                this.activity.hidePanel();
            }
            if (this.activity.isEffectShown()) {
                CameraMainActivity.hideEffectBar();
            }
            this.activity.dismissPanels();
            // Tabs are set INVISIBLE (4), which keeps their layout space; the dividers below are
            // set GONE (8), which removes it.
            this.activity.stickerTab.setVisibility(4);
            this.activity.effectTab.setVisibility(4);
            this.activity.adjustTab.setVisibility(4);
            this.activity.filterTab.setVisibility(4);
            this.activity.portraitTab.setVisibility(4);
            this.activity.lightTab.setVisibility(4);
            this.activity.beautyPanel.setVisibility(0);
            this.activity.updatePanels();
            this.activity.stickerPanel.setVisibility(4);
            this.activity.effectPanel.setVisibility(4);
            this.activity.findViewById(R.id.sticker_tab_divider).setVisibility(8);
            this.activity.findViewById(R.id.effect_top_divider).setVisibility(8);
            this.activity.findViewById(R.id.effect_bottom_divider).setVisibility(8);
            // The beauty hint page opens only for the rear camera, only while a hint is pending
            // and the activity is not paused. Clearing the flag keeps it from opening again.
            if (!(this.activity.cameraParams.isFrontCamera || !this.activity.pendingBeautyHint || this.activity.isPaused)) {
                this.activity.openPage(10001);
                this.activity.pendingBeautyHint = false;
            }
            // The beauty UI is refreshed last, after every panel has its final visibility.
            this.activity.refreshBeautyUi();
        }
    }
}
