package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.ui.dialog.ItemSelectDialog;
import com.camera.function.main.util.LabelFormatter;
import com.camera.function.main.util.AnalyticsUtil;

/**
 * Applies a color picked in ItemSelectDialog: saves it, shows its label, refreshes the color panel
 * and has the camera controller apply its settings.
 */
final class ColorSelectListener implements ItemSelectDialog.OnItemSelectListener {
    final CameraMainActivity activity;
    final SharedPreferences.Editor editor;

    ColorSelectListener(CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(int position)
    {
        // position indexes colorItems, so it must be within that list's range.
        String color = activity.colorItems.get(position);
        // The raw value, "none" included, is what gets stored; only the analytics event and the
        // labels get "standard" in its place.
        editor.putString("preference_color", color);
        editor.apply();
        if (color.equals("none"))
        {
            color = "standard";
        }
        AnalyticsUtil.onEvent(activity, "pro_click_color_para", color);
        color = LabelFormatter.format(color);
        activity.colorValueText.setText(color);
        // proValueText is hidden here, whereas the other selectors leave its visibility
        // unchanged.
        activity.proValueText.setVisibility(View.INVISIBLE);
        activity.proValueText.setText(color);
        activity.postPanelTask(activity.new ColorPanelTask());
        // Settings are applied last, after the preference has been put and applied.
        activity.cameraEngine.cameraController.applySettings();
    }
}
