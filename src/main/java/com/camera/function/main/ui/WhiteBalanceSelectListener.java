/*
 * Handles a pick in the white balance dialog: it stores the chosen value, logs it, shows its label
 * on the balance and pro value texts, posts WhiteBalancePanelTask and asks the camera controller
 * to apply the settings.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.dialog.WhiteBalanceDialog.OnWhiteBalanceSelectListener;
import com.camera.function.main.util.LabelFormatter;
import com.camera.function.main.util.AnalyticsUtil;

final class WhiteBalanceSelectListener implements OnWhiteBalanceSelectListener{
    final CameraMainActivity activity;
    final SharedPreferences.Editor editor;

    WhiteBalanceSelectListener(CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onWhiteBalanceSelected(int position) {
        // The position picks from whiteBalanceItems. The raw value is stored and logged, and only the
        // displayed text goes through LabelFormatter.
        String whiteBalance = activity.whiteBalanceItems.get(position);
        // The position must be a valid index of whiteBalanceItems, since List.get throws
        // otherwise. apply updates the in-memory preferences at once, so preference_white_balance
        // holds the new value before applySettings runs.
        editor.putString("preference_white_balance", whiteBalance);
        editor.apply();
        AnalyticsUtil.onEvent(activity, "pro_click_wb_para", whiteBalance);
        whiteBalance = LabelFormatter.format(whiteBalance);
        activity.whiteBalanceValueText.setText(whiteBalance);
        activity.proValueText.setText(whiteBalance);
        activity.postPanelTask(activity.new WhiteBalancePanelTask());
        activity.cameraEngine.cameraController.applySettings();
    }
}
