/*
 * Toggles the white balance item of the pro panel. Deselecting hides the option row. Selecting
 * shows the balance panel and its saved value, clears the other five items and installs
 * WhiteBalanceOptionListener. After either branch the tap may scroll the item strip, and it always
 * notifies the activity.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.LabelFormatter;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class WhiteBalanceItemClickListener implements View.OnClickListener {
	final CameraMainActivity activity;
	private final SharedPreferences preferences;

	WhiteBalanceItemClickListener(
			CameraMainActivity activity,
			SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	public void onClick(View v) {
		if (activity.whiteBalanceItem.isSelected()) {
			activity.resetWhiteBalanceItem();
			activity.proValueText.setVisibility(View.INVISIBLE);
			activity.proOptionLayout.setVisibility(View.INVISIBLE);
		} else {
			MobclickAgent.onEvent(activity, "pro_click_wb");
			activity.whiteBalanceItem.setSelected(true);
			activity.whiteBalanceIcon.setImageResource(R.drawable.ic_white_balance_slt);
			activity.proExpandView.setVisibility(View.GONE);
			activity.whiteBalancePanel.setVisibility(View.VISIBLE);
			activity.proOptionLayout.setVisibility(View.VISIBLE);
			activity.whiteBalanceText.setTextColor(activity.getResources().getColor(
					R.color.primary_color_blue));
			activity.proValueText.setVisibility(View.INVISIBLE);
			// With nothing saved the value is "auto", which LabelFormatter shows as "Auto".
			String wbValue = preferences.getString(
					"preference_white_balance", "auto");
			activity.proValueText.setText(LabelFormatter.format(wbValue));

			// Resetting the five other items keeps a single pro item selected.
			activity.resetIsoItem();
			activity.resetSceneItem();
			activity.resetColorItem();
			activity.resetExposureItem();
			activity.resetFocusItem();
			activity.setProOptionListener(activity.new WhiteBalanceOptionListener());
		}

		// This runs on both select and deselect: while whiteBalanceScrolled is false, each tap
		// scrolls the item strip by one item width. This class never sets that flag.
		if (!activity.whiteBalanceScrolled) {
			activity.proItemScrollView.smoothScrollBy(activity.whiteBalanceItem.getWidth(), 0);
		}
		activity.onWhiteBalanceItemClicked();

	}
}
