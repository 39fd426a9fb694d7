/*
 * Handles a pick in the focus mode dialog. The chosen focusItems entry is written to the shared
 * editor and pushed to the camera engine unless cameraState is 2. It is logged with its prefix
 * removed, and its LabelFormatter label is shown in both focusValueText and proValueText. A
 * FocusPanelTask is then posted, and the edit is committed with apply only at the very end.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.dialog.FocusModeDialog.OnFocusModeSelectListener;
import com.camera.function.main.util.LabelFormatter;
import com.camera.function.main.util.AnalyticsUtil;
import com.camera.function.main.glessential.CameraEngine;

final class FocusModeSelectListener implements OnFocusModeSelectListener {
    final CameraMainActivity activity;
    final SharedPreferences.Editor editor;

    FocusModeSelectListener(CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onFocusModeSelected(int position) {
        // position must index into focusItems; an out-of-range value throws before anything is
        // stored or shown.
        String focusMode = activity.focusItems.get(position);
        editor.putString("preference_focus_mode", focusMode);
        CameraEngine engine = activity.cameraEngine;
        if (engine.cameraState != 2)
        {
            engine.updateFocusValue(focusMode, false, true);
        }
        // Drops the 11-character prefix of the focus value
        focusMode = focusMode.substring(11, focusMode.length());
        AnalyticsUtil.onEvent(activity, "pro_click_focus_para", focusMode);
        focusMode = LabelFormatter.format(focusMode);
        activity.focusValueText.setText(focusMode);
        activity.proValueText.setText(focusMode);
        activity.postPanelTask(activity.new FocusPanelTask());
        editor.apply();
    }
}
