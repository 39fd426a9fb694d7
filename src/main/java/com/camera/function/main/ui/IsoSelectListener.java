package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.dialog.IsoDialog.OnIsoSelectListener;
import com.camera.function.main.util.LabelFormatter;
import com.camera.function.main.util.AnalyticsUtil;

final class IsoSelectListener implements OnIsoSelectListener {
    final CameraMainActivity activity;
    final SharedPreferences.Editor editor;

    IsoSelectListener(CameraMainActivity activity, SharedPreferences.Editor editor1) {
        this.activity = activity;
        editor = editor1;
    }

    @Override
    public final void onIsoSelected(int i) {
        // Index i picks from isoItems. The raw value is stored and logged, and only the displayed
        // text goes through LabelFormatter.
        String s = (String) activity.isoItems.get(i);
        editor.putString("preference_iso", s);
        editor.apply();
        AnalyticsUtil.onEvent(activity, "pro_click_iso_para", s);
        s = LabelFormatter.format(s);
        activity.isoValueText.setText(s);
        activity.proValueText.setText(s);
        activity.postPanelTask(activity.new IsoPanelTask());
        // Requires cameraEngine and its controller to be non-null; runs after the preference has
        // been applied.
        activity.cameraEngine.cameraController.applySettings();
    }
}
