package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ActionGuard;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class BeautyClickListener implements View.OnClickListener {
    final CameraMainActivity owner;

    BeautyClickListener(CameraMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The click is logged per camera before the block check, so blocked clicks are counted as
        // well.
        if (this.owner.cameraParams.isFrontCamera) {
            MobclickAgent.onEvent(this.owner, "main_click_beauty_front");
        } else {
            MobclickAgent.onEvent(this.owner, "main_click_beauty_rear");
        }
        if (!ActionGuard.isBlocked(CameraApplication.appContext)) {
            if (this.owner.panelShown) {
                this.owner.hidePanel();
            }
            if (this.owner.isEffectShown()) {
                CameraMainActivity.hideEffectBar();
            }
            this.owner.dismissPanels();
            // Tabs are set INVISIBLE (4), which keeps their layout space; the dividers below are
            // set GONE (8), which removes it.
            this.owner.stickerTab.setVisibility(4);
            this.owner.effectTab.setVisibility(4);
            this.owner.adjustTab.setVisibility(4);
            this.owner.filterTab.setVisibility(4);
            this.owner.portraitTab.setVisibility(4);
            this.owner.lightTab.setVisibility(4);
            this.owner.beautyPanel.setVisibility(0);
            this.owner.updatePanels();
            this.owner.stickerPanel.setVisibility(4);
            this.owner.effectPanel.setVisibility(4);
            this.owner.findViewById(R.id.sticker_tab_divider).setVisibility(8);
            this.owner.findViewById(R.id.effect_top_divider).setVisibility(8);
            this.owner.findViewById(R.id.effect_bottom_divider).setVisibility(8);
            // The beauty hint page opens only for the rear camera, only while a hint is pending
            // and the activity is not paused. Clearing the flag keeps it from opening again.
            if (!(this.owner.cameraParams.isFrontCamera || !this.owner.pendingBeautyHint || this.owner.isPaused)) {
                this.owner.openPage(10001);
                this.owner.pendingBeautyHint = false;
            }
            // The beauty UI is refreshed last, after every panel has its final visibility.
            this.owner.refreshBeautyUi();
        }
    }
}
