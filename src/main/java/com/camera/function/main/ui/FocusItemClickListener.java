/*
 * Toggles the focus item of the pro controls bar on click. A click on the selected item resets it
 * and hides the value text and option layout. A click on an unselected item selects it, shows the
 * focus panel and option layout, and loads the saved focus mode into proValueText. It then resets
 * the ISO, scene, color, white balance and exposure items so only focus stays highlighted, and
 * installs a new FocusOptionListener for the option row.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.LabelFormatter;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class FocusItemClickListener implements View.OnClickListener {
	final CameraMainActivity activity;
	private final SharedPreferences preferences;

	FocusItemClickListener(
			CameraMainActivity activity,
			SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	public void onClick(View v) {
		// The item's selected flag chooses the branch, and the else branch below sets it to true.
		if (activity.focusItem.isSelected()) {
			activity.resetFocusItem();
			activity.proValueText.setVisibility(View.INVISIBLE);
			activity.proOptionLayout.setVisibility(View.INVISIBLE);
		} else {
			MobclickAgent.onEvent(activity, "pro_click_focus");
			activity.focusItem.setSelected(true);
			activity.focusIcon.setImageResource(R.drawable.ic_focus_slt);
			activity.proExpandView.setVisibility(View.GONE);
			activity.focusPanel.setVisibility(View.VISIBLE);
			activity.proOptionLayout.setVisibility(View.VISIBLE);
			activity.focusText.setTextColor(activity.getResources().getColor(
					R.color.primary_color_blue));
			activity.proValueText.setVisibility(View.INVISIBLE);
			// The stored value must be at least 11 characters long or the substring below throws.
			// For example, the default "focus_mode_auto" becomes "auto" before LabelFormatter
			// formats it.
			String focusValue = preferences.getString(
					"preference_focus_mode", "focus_mode_auto");
			// strip the "focus_mode_" prefix
			focusValue = focusValue.substring(11, focusValue.length());
			activity.proValueText.setText(LabelFormatter.format(focusValue));

			activity.resetIsoItem();
			activity.resetSceneItem();
			activity.resetColorItem();
			activity.resetWhiteBalanceItem();
			activity.resetExposureItem();
			activity.setProOptionListener(activity.new FocusOptionListener());
		}

	}
}
