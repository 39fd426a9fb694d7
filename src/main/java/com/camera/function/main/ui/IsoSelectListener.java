/*
 * Handles a pick in the ISO dialog. It stores the chosen isoItems entry under "preference_iso",
 * logs it, and shows its formatted label in isoValueText and proValueText. It then posts an
 * IsoPanelTask and finally asks the camera controller to apply its settings.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.dialog.IsoDialog.OnIsoSelectListener;
import com.camera.function.main.util.LabelFormatter;
import com.camera.function.main.util.AnalyticsUtil;

final class IsoSelectListener implements OnIsoSelectListener {
    final CameraMainActivity activity;
    final SharedPreferences.Editor editor;

    IsoSelectListener(CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onIsoSelected(int position) {
        // The position picks from isoItems. The raw value is stored and logged, and only the displayed
        // text goes through LabelFormatter.
        String iso = activity.isoItems.get(position);
        editor.putString("preference_iso", iso);
        // Here the edit is applied at once, before the UI update and applySettings, whereas the
        // focus listener applies its edit last.
        editor.apply();
        AnalyticsUtil.onEvent(activity, "pro_click_iso_para", iso);
        iso = LabelFormatter.format(iso);
        activity.isoValueText.setText(iso);
        activity.proValueText.setText(iso);
        activity.postPanelTask(activity.new IsoPanelTask());
        activity.cameraEngine.cameraController.applySettings();
    }
}
