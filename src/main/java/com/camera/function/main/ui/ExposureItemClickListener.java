package com.camera.function.main.ui;

import android.view.View;

import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Toggles the pro screen's exposure item the way the other pro items toggle, showing the exposure
 * seek bar and scale when it opens; both branches then may scroll the item strip and notify the
 * activity.
 */
final class ExposureItemClickListener implements View.OnClickListener {
	final CameraMainActivity activity;

	ExposureItemClickListener(CameraMainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.exposureItem.isSelected()) {
			activity.resetExposureItem();
			activity.proValueText.setVisibility(View.INVISIBLE);
			activity.proOptionLayout.setVisibility(View.INVISIBLE);

		} else {
			MobclickAgent.onEvent(activity, "pro_click_exposure");
			activity.exposureItem.setSelected(true);
			activity.exposureIcon.setImageResource(R.drawable.ic_exposure_btn_slt);
			activity.proExpandView.setVisibility(View.GONE);
			activity.exposureSeekBar.setVisibility(View.VISIBLE);
			activity.proOptionLayout.setVisibility(View.VISIBLE);
			activity.exposureScale.setVisibility(View.VISIBLE);
			activity.exposureText.setTextColor(activity.getResources().getColor(
					R.color.primary_color_blue));
			activity.proValueText.setVisibility(View.INVISIBLE);
			// The seek bar's float is shown as text, with zero shortened; e.g. 0.0f gives "0.0",
			// shown as "0", while 1.5f stays "1.5".
			String exposureValue = String.valueOf(activity.exposureSeekBar
					.getProgressFloat());
			if (exposureValue.equals("0.0")) {
				exposureValue = "0";
			}
			activity.proValueText.setText(exposureValue);

			activity.resetIsoItem();
			activity.resetSceneItem();
			activity.resetColorItem();
			activity.resetWhiteBalanceItem();
			activity.resetFocusItem();
			activity.setProOptionListener(activity.new ExposureOptionListener());
		}

		// This runs on both open and close; while exposureScrolled is false, the item strip
		// scrolls horizontally by one exposure item's width.
		if (!activity.exposureScrolled) {
			activity.proItemScrollView.smoothScrollBy(activity.exposureItem.getWidth(), 0);
		}
		activity.onExposureItemClicked();

	}
}
