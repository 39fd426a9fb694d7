/*
 * Handles a pick in the scene dialog: it saves the chosen scene mode, logs it, shows its label on
 * the scene and pro value texts, posts ScenePanelTask and asks the camera controller to apply the
 * settings.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.dialog.SceneDialog.OnSceneSelectListener;
import com.camera.function.main.util.LabelFormatter;
import com.camera.function.main.util.AnalyticsUtil;

final class SceneSelectListener implements OnSceneSelectListener {
    final CameraMainActivity activity;
    final SharedPreferences.Editor editor;

    SceneSelectListener(CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onSceneSelected(int position) {
        // The position picks from sceneModeItems. The raw value is stored and logged, and only the
        // displayed text goes through LabelFormatter.
        String scene = activity.sceneModeItems.get(position);
        // The position must be a valid index of sceneModeItems, since List.get throws otherwise.
        // apply updates the in-memory preferences at once, so preference_scene already holds the
        // new scene when applySettings runs.
        editor.putString("preference_scene", scene);
        editor.apply();
        AnalyticsUtil.onEvent(activity, "pro_click_scn_para", scene);
        scene = LabelFormatter.format(scene);
        activity.sceneValueText.setText(scene);
        activity.proValueText.setText(scene);
        activity.postPanelTask(activity.new ScenePanelTask());
        activity.cameraEngine.cameraController.applySettings();
    }
}
