/*
 * Toggles the pro screen's color item: a click on the selected item resets it and hides the value
 * text and options; otherwise it selects the item, shows the color panel with the saved color, and
 * resets the other pro items.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.LabelFormatter;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class ColorItemClickListener implements View.OnClickListener {
	final CameraMainActivity activity;
	private final SharedPreferences preferences;

	ColorItemClickListener(
			CameraMainActivity activity,
			SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	public void onClick(View v) {
		if (activity.colorItem.isSelected()) {
			activity.resetColorItem();
			activity.proValueText.setVisibility(View.INVISIBLE);
			activity.proOptionLayout.setVisibility(View.INVISIBLE);

		} else {
			MobclickAgent.onEvent(activity, "pro_click_color");

			activity.colorItem.setSelected(true);
			activity.colorIcon.setImageResource(R.drawable.ic_color_slt);
			activity.proExpandView.setVisibility(View.GONE);
			activity.colorPanel.setVisibility(View.VISIBLE);
			activity.proOptionLayout.setVisibility(View.VISIBLE);
			activity.colorText.setTextColor(activity.getResources().getColor(
					R.color.primary_color_blue));
			activity.proValueText.setVisibility(View.INVISIBLE);
			// A stored "none", or no stored value at all, is labelled "standard"; e.g. a missing
			// key gives "none", which becomes "standard" before LabelFormatter formats it.
			String colorValue = preferences.getString("preference_color",
					"none");
			if (colorValue.equals("none")) {
				colorValue = "standard";
			}
			activity.proValueText.setText(LabelFormatter.format(colorValue));

			// The other five pro items are reset so the color item is the one left open.
			activity.resetIsoItem();
			activity.resetSceneItem();
			activity.resetWhiteBalanceItem();
			activity.resetExposureItem();
			activity.resetFocusItem();
			activity.setProOptionListener(activity.new ColorOptionListener());
		}

	}
}
