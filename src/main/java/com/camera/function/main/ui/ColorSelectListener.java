package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.ui.dialog.ItemSelectDialog;
import com.camera.function.main.util.LabelFormatter;
import com.camera.function.main.util.AnalyticsUtil;

final class ColorSelectListener implements ItemSelectDialog.OnItemSelectListener {
    final CameraMainActivity activity;
    final SharedPreferences.Editor editor;

    ColorSelectListener(CameraMainActivity activity, SharedPreferences.Editor editor1) {
        this.activity = activity;
        editor = editor1;
    }

    @Override
    public final void onItemSelected(int i)
    {
        String s = (String) activity.colorItems.get(i);
        editor.putString("preference_color", s);
        editor.apply();
        // "none" is stored unchanged; only the logged and displayed text use "standard".
        if (s.equals("none"))
        {
            s = "standard";
        }
        AnalyticsUtil.onEvent(activity, "pro_click_color_para", s);
        s = LabelFormatter.format(s);
        activity.colorValueText.setText(s);
        // proValueText is hidden here, whereas the other selectors leave its visibility
        // unchanged.
        activity.proValueText.setVisibility(View.INVISIBLE);
        activity.proValueText.setText(s);
        activity.postPanelTask(activity.new ColorPanelTask());
        // Requires cameraEngine and its controller to be non-null; runs after the preference has
        // been applied.
        activity.cameraEngine.cameraController.applySettings();
    }
}
