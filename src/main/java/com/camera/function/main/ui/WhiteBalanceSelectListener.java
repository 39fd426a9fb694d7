package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.dialog.WhiteBalanceDialog.OnWhiteBalanceSelectListener;
import com.camera.function.main.util.LabelFormatter;
import com.camera.function.main.util.AnalyticsUtil;

final class WhiteBalanceSelectListener implements OnWhiteBalanceSelectListener{
    final CameraMainActivity activity;
    final SharedPreferences.Editor editor;

    WhiteBalanceSelectListener(CameraMainActivity activity, SharedPreferences.Editor editor1) {
        this.activity = activity;
        editor = editor1;
    }

    @Override
    public final void onWhiteBalanceSelected(int i) {
        // Index i picks from whiteBalanceItems. The raw value is stored and logged, and only the
        // displayed text goes through LabelFormatter.
        String s = (String) activity.whiteBalanceItems.get(i);
        editor.putString("preference_white_balance", s);
        editor.apply();
        AnalyticsUtil.onEvent(activity, "pro_click_wb_para", s);
        s = LabelFormatter.format(s);
        activity.whiteBalanceValueText.setText(s);
        activity.proValueText.setText(s);
        activity.postPanelTask(activity.new WhiteBalancePanelTask());
        // Requires cameraEngine and its controller to be non-null; runs after the preference has
        // been applied.
        activity.cameraEngine.cameraController.applySettings();
    }
}
