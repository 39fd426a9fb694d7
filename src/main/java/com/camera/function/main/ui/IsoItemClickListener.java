/*
 * Toggles the ISO item of the pro controls bar on click. A click while it is selected resets it
 * and hides the value text and option layout. Otherwise it is selected, the ISO panel and option
 * layout are shown, and the saved "preference_iso" value (default "auto") is formatted into
 * proValueText. Every other pro item is then reset and a new IsoOptionListener is installed.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.LabelFormatter;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class IsoItemClickListener implements View.OnClickListener {
	final CameraMainActivity activity;
	private final SharedPreferences preferences;

	IsoItemClickListener(
			CameraMainActivity activity,
			SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	public void onClick(View v) {
		if (activity.isoItem.isSelected()) {
			activity.resetIsoItem();
			activity.proValueText.setVisibility(View.INVISIBLE);
			activity.proOptionLayout.setVisibility(View.INVISIBLE);

		} else {
			MobclickAgent.onEvent(activity, "pro_click_iso");
			activity.isoItem.setSelected(true);
			activity.isoIcon.setImageResource(R.drawable.ic_iso_slt);
			activity.proExpandView.setVisibility(View.GONE);
			activity.isoPanel.setVisibility(View.VISIBLE);
			activity.proOptionLayout.setVisibility(View.VISIBLE);
			activity.isoText.setTextColor(activity.getResources().getColor(
					R.color.primary_color_blue));
			activity.proValueText.setVisibility(View.INVISIBLE);
			// Unlike the focus value, the ISO value is used whole with no prefix cut, so any
			// stored string works here.
			String isoValue = preferences.getString("preference_iso",
					"auto");
			activity.proValueText.setText(LabelFormatter.format(isoValue));

			activity.resetSceneItem();
			activity.resetColorItem();
			activity.resetWhiteBalanceItem();
			activity.resetExposureItem();
			activity.resetFocusItem();
			activity.setProOptionListener(activity.new IsoOptionListener());
		}

	}
}
