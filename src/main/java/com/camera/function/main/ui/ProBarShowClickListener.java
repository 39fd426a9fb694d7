/*
 * Click handler that acts only while proBarHidden: it slides the item and value bars up by the
 * item bar's current height over 200 ms at full opacity, hides the expand view and clears the
 * flag.
 */
package com.camera.function.main.ui;

import android.view.View;

final class ProBarShowClickListener implements View.OnClickListener {
	final CameraMainActivity activity;

	ProBarShowClickListener(CameraMainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		float h = activity.proItemBar.getHeight();
		if (activity.proBarHidden) {
			activity.proItemBar.animate().translationYBy(-h).alpha(1)
					.setDuration(200).start();
			activity.proValueBar.animate().translationYBy(-h).alpha(1)
					.setDuration(200).start();
			activity.proExpandView.setVisibility(View.GONE);
			activity.proBarHidden = false;
		}
	}
}
