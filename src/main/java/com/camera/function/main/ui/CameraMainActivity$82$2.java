package com.camera.function.main.ui;

import android.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

final class CameraMainActivity$82$2 implements Runnable {
	final CameraMainActivity$82 parent;

	CameraMainActivity$82$2(CameraMainActivity$82 parent) {
		this.parent = parent;
	}

	/**
	 * Does nothing unless modeChanged is set. The flag is cleared first so each change is handled
	 * once.
	 */
	public void run() {
		if (IndicatorState.fromClick) {
			IndicatorState.fromClick = false;
			if (IndicatorState.getCurrentIndex() == 3) {
				if (parent.activity.overlayView != null) {
					parent.activity.overlayView.setVisibility(View.VISIBLE);
				}
			} else {
				// Outside mode 3, the collage fragment's 1x1 ratio button is clicked, but only if
				// the fragment and its view exist.
				Fragment mCollageFragment = parent.activity
						.getFragmentManager().findFragmentById(
								R.id.fragment_collage);
				if (mCollageFragment != null) {
					View mView = mCollageFragment.getView();
					if (mView != null) {
						mView.findViewById(R.id.ib_ratio_1x1).performClick();
					}
				}

				if (parent.activity.overlayView != null) {
					parent.activity.overlayView.setVisibility(View.GONE);
				}
			}

			// slot 10 of the quick menu holds the night mode state
			if (IndicatorState.getCurrentIndex() == 1) {
				// In mode 1, night mode is toggled off if on, slot 10 becomes "night_useless", and
				// nightModeRestorable records that it may be turned back on.
				if (parent.activity.quickMenuStates.get(10)
						.equals("night_on")) {
					parent.activity.toggleNightMode();
				}
				parent.activity.quickMenuStates.set(10,
						"night_useless");
				parent.activity.quickMenu.refresh();
				parent.activity.nightModeAvailable = false;
				parent.activity.nightModeRestorable = true;
			} else {
				// Outside mode 1, slot 10 becomes "night_off" unless it is already on. Night mode
				// is toggled back only once, when nightModeEnabled and nightModeRestorable are
				// both true.
				if (!parent.activity.quickMenuStates.get(10)
						.equals("night_on")) {
					parent.activity.quickMenuStates.set(
							10, "night_off");
					parent.activity.quickMenu
							.refresh();
				}
				parent.activity.nightModeAvailable = true;
				if (parent.activity.nightModeEnabled
						&& parent.activity.nightModeRestorable) {
					parent.activity.nightModeRestorable = false;
					parent.activity.toggleNightMode();
				}
			}

			// collageModeActive is set only in mode 0. Leaving mode 0 exits collage once and
			// clears the flag.
			if (IndicatorState.getCurrentIndex() != 0) {
				if (parent.activity.collageModeActive) {
					parent.activity.exitCollageMode();
					parent.activity.collageModeActive = false;
				}
			} else {
				parent.activity.collageModeActive = true;
			}

			// Runs 100 ms after posting, so it comes after the 50 ms runnable below even though it
			// is posted first.
			parent.activity.uiHandler
					.postDelayed(new Runnable() {

						public void run() {
							if (parent.activity.modeSwitchPending) {
								parent.activity.modeSwitchPending = false;

								parent.activity.applyModeSwitch();
							}
							if (IndicatorState.getCurrentIndex() == 1) {
								((RelativeLayout) parent.activity
										.findViewById(R.id.pro_mode))
										.setVisibility(View.VISIBLE);
								// With the bars shown, the item bar snaps to translationY 0. With
								// them hidden, only the value bar's alpha is restored and the
								// expand view stays visible.
								if (!parent.activity.proBarHidden) {
									parent.activity.proItemBar.animate()
											.translationY(0).setDuration(0)
											.start();
									parent.activity.proExpandView
											.setVisibility(View.GONE);
								} else {
									parent.activity.proValueBar.animate()
											.alpha(1.0f)
											.setDuration(0)
											.start();
									parent.activity.proExpandView
											.setVisibility(View.VISIBLE);
								}
								if (parent.activity.nonProControls != null) {
									parent.activity.nonProControls
											.setVisibility(View.GONE);
								}
							} else {
								// Mode 6 leaves nonProControls as they are.
								if (IndicatorState.getCurrentIndex() != 6) {
									if (parent.activity.nonProControls != null) {
										parent.activity.nonProControls
												.setVisibility(View.VISIBLE);
									}
								}
								// Outside mode 1, the toggle button is clicked whenever
								// timerOn is set.
								if (parent.activity.timerOn) {
									if (parent.activity.timerButton != null) {
										parent.activity.timerButton
												.performClick();
									}
								}
							}

							// Modes 1, 2, 3 and 6 hide the extras if they are shown. All other
							// modes show them.
							if (IndicatorState.getCurrentIndex() == 3
									|| IndicatorState.getCurrentIndex() == 2
									|| IndicatorState.getCurrentIndex() == 1
									|| IndicatorState.getCurrentIndex() == 6) {

								if (parent.activity.modeExtrasShown) {
									parent.activity
											.hideModeExtras();
								}
							} else {
								parent.activity.showModeExtras();
							}

						}
					}, 100);

			// Refreshes the preview and fades the mask view out over 100 ms, starting 50 ms after
			// posting.
			parent.activity.uiHandler
					.postDelayed(new Runnable() {

						public void run() {

							CameraMainLayout mainLayout = parent.activity.mainLayout;

							parent.activity.refreshPreviewLayout();
							parent.activity.findViewById(R.id.mask_view).animate()
									.alpha(0).setDuration(100).start();
						}
					}, 50);
		}
	}
}
