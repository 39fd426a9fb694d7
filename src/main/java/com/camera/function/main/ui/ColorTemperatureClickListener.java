package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ActionGuard;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Toggles the color temperature control: unless ActionGuard blocks the click, a selected button is
 * reset; otherwise the open panel is hidden, the button is selected and the color temperature seek
 * bar is shown.
 */
final class ColorTemperatureClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    ColorTemperatureClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!ActionGuard.isBlocked(CameraApplication.appContext)) {
            // A second click on the selected button only resets it and returns, so no analytics
            // event is sent for it.
            if (this.activity.whiteBalanceButton.isSelected()) {
                this.activity.resetWhiteBalance();
                return;
            }
            MobclickAgent.onEvent(this.activity, "food_click_wb");
            if (this.activity.panelShown) {
                this.activity.hidePanel();
            }
            this.activity.whiteBalanceButton.setSelected(true);
            this.activity.whiteBalanceButton.setImageResource(R.drawable.selector_color_temperature_slt);
            this.activity.findViewById(R.id.sb_color_temperature).setVisibility(View.VISIBLE);
        }
    }
}
