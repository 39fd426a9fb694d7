/*
 * Reveals the hidden pro bars on click. translationYBy is relative, so each reveal moves both bars
 * up by the item bar's height; the proBarHidden guard stops repeated clicks from stacking those
 * moves.
 */
package com.camera.function.main.ui;

import android.view.View;

final class ProExpandClickListener implements View.OnClickListener {
	final CameraMainActivity activity;

	ProExpandClickListener(CameraMainActivity activity) {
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
