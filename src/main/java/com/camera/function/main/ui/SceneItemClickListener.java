/*
 * Toggles the scene item of the pro panel. A tap on the selected item clears it and hides the
 * option row. Otherwise the tap selects scene, shows its panel and saved value, clears the other
 * pro items and installs SceneOptionListener as the handler for the option row.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.LabelFormatter;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class SceneItemClickListener implements View.OnClickListener {
	final CameraMainActivity activity;
	private final SharedPreferences preferences;

	SceneItemClickListener(
			CameraMainActivity activity,
			SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	public void onClick(View v) {
		if (activity.sceneItem.isSelected()) {
			activity.resetSceneItem();
			activity.proValueText.setVisibility(View.INVISIBLE);
			activity.proOptionLayout.setVisibility(View.INVISIBLE);
		} else {
			MobclickAgent.onEvent(activity, "pro_click_scn");
			activity.sceneItem.setSelected(true);
			activity.sceneIcon.setImageResource(R.drawable.ic_scene_slt);
			activity.proExpandView.setVisibility(View.GONE);
			activity.scenePanel.setVisibility(View.VISIBLE);
			activity.proOptionLayout.setVisibility(View.VISIBLE);
			activity.sceneText.setTextColor(activity.getResources().getColor(
					R.color.primary_color_blue));
			activity.proValueText.setVisibility(View.INVISIBLE);
			// With nothing saved the value is "auto", which LabelFormatter shows as "Auto".
			String sceneValue = preferences.getString("preference_scene",
					"auto");
			activity.proValueText.setText(LabelFormatter.format(sceneValue));

			// The five other items are reset, so only one pro item is selected at a time.
			activity.resetIsoItem();
			activity.resetColorItem();
			activity.resetWhiteBalanceItem();
			activity.resetExposureItem();
			activity.resetFocusItem();
			activity.setProOptionListener(activity.new SceneOptionListener());
		}

	}
}
