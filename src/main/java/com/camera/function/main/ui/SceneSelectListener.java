package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.dialog.SceneDialog.OnSceneSelectListener;
import com.camera.function.main.util.LabelFormatter;
import com.camera.function.main.util.AnalyticsUtil;

final class SceneSelectListener implements OnSceneSelectListener {
    final CameraMainActivity activity;
    final SharedPreferences.Editor editor;

    SceneSelectListener(CameraMainActivity activity, SharedPreferences.Editor editor1) {
        this.activity = activity;
        editor = editor1;
    }

    @Override
    public final void onSceneSelected(int i) {
        // Index i picks from sceneModeItems. The raw value is stored and logged, and only the
        // displayed text goes through LabelFormatter.
        String s = (String) activity.sceneModeItems.get(i);
        editor.putString("preference_scene", s);
        editor.apply();
        AnalyticsUtil.onEvent(activity, "pro_click_scn_para", s);
        s = LabelFormatter.format(s);
        activity.sceneValueText.setText(s);
        activity.proValueText.setText(s);
        activity.postPanelTask(activity.new ScenePanelTask());
        // Requires cameraEngine and its controller to be non-null; runs after the preference has
        // been applied.
        activity.cameraEngine.cameraController.applySettings();
    }
}
