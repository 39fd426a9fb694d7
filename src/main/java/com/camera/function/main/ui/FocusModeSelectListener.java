package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.dialog.FocusModeDialog.OnFocusModeSelectListener;
import com.camera.function.main.util.LabelFormatter;
import com.camera.function.main.util.AnalyticsUtil;
import com.camera.function.main.glessential.CameraEngine;

final class FocusModeSelectListener implements OnFocusModeSelectListener {
    final CameraMainActivity activity;
    final SharedPreferences.Editor editor;

    FocusModeSelectListener(CameraMainActivity activity, SharedPreferences.Editor editor1) {
        this.activity = activity;
        editor = editor1;
    }

    @Override
    public final void onFocusModeSelected(int i) {
        // Values must be at least 11 characters long, or the substring below throws
        // StringIndexOutOfBoundsException.
        String s = (String) activity.focusItems.get(i);
        editor.putString("preference_focus_mode", s);
        CameraEngine cameraengine = activity.cameraEngine;
        // When cameraState is 2, the engine update is skipped, but the preference is still saved.
        if (cameraengine.cameraState != 2)
        {
            cameraengine.updateFocusValue(s, false, true);
        }
        // Drops the 11-character prefix of the focus value
        s = s.substring(11, s.length());
        AnalyticsUtil.onEvent(activity, "pro_click_focus_para", s);
        s = LabelFormatter.format(s);
        activity.focusValueText.setText(s);
        activity.proValueText.setText(s);
        activity.postPanelTask(activity.new FocusPanelTask());
        // The focus value was put earlier but is only committed here, after the UI updates.
        editor.apply();
    }
}
