/*
 * Click handler for the beauty button: it logs a front- or rear-camera analytics event, then,
 * unless ActionGuard blocks the click, closes any open panel and effect bar, shows the beauty
 * panel with every tab hidden, and may open page 10001 once.
 */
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
        // The analytics event is sent before the ActionGuard check, so it is logged even for a
        // blocked click.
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
            // Tabs are set INVISIBLE, which keeps their layout space; the dividers below are
            // set GONE, which removes it.
            this.activity.stickerTab.setVisibility(View.INVISIBLE);
            this.activity.effectTab.setVisibility(View.INVISIBLE);
            this.activity.adjustTab.setVisibility(View.INVISIBLE);
            this.activity.filterTab.setVisibility(View.INVISIBLE);
            this.activity.portraitTab.setVisibility(View.INVISIBLE);
            this.activity.lightTab.setVisibility(View.INVISIBLE);
            this.activity.beautyPanel.setVisibility(View.VISIBLE);
            this.activity.updatePanels();
            this.activity.stickerPanel.setVisibility(View.INVISIBLE);
            this.activity.effectPanel.setVisibility(View.INVISIBLE);
            this.activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
            this.activity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
            this.activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
            // Opens page 10001 only for the rear camera, with pendingBeautyHint set and the screen
            // not paused; e.g. rear, hint pending and not paused opens it, while the front camera
            // never does. Clearing the flag keeps a later click from opening it again.
            if (!(this.activity.cameraParams.isFrontCamera || !this.activity.pendingBeautyHint || this.activity.isPaused)) {
                this.activity.openPage(10001);
                this.activity.pendingBeautyHint = false;
            }
            // The beauty UI is refreshed last, after the panel and tab visibility above are set.
            this.activity.refreshBeautyUi();
        }
    }
}
