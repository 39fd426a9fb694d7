package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.ui.module.ColorTemperatureSeekBar;
import com.camera.function.main.util.ActionGuard;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class ColorTemperatureClickListener implements View.OnClickListener {
    final CameraMainActivity owner;

    ColorTemperatureClickListener(CameraMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!ActionGuard.isBlocked(CameraApplication.appContext)) {
            // A click while the button is selected resets white balance and returns, so the button
            // works as a toggle.
            if (this.owner.whiteBalanceButton.isSelected()) {
                this.owner.resetWhiteBalance();
                return;
            }
            // Logged only when the control opens, not when it resets.
            MobclickAgent.onEvent(this.owner, "food_click_wb");
            // Any open panel is closed before the color temperature bar appears.
            if (this.owner.panelShown) {
                this.owner.hidePanel();
            }
            this.owner.whiteBalanceButton.setSelected(true);
            this.owner.whiteBalanceButton.setImageResource(R.drawable.selector_color_temperature_slt);
            ((ColorTemperatureSeekBar) this.owner.findViewById(R.id.sb_color_temperature)).setVisibility(0);
        }
    }
}
