/*
 * Brings the camera screen in line with the mode index in IndicatorState after a click on the
 * indicator, and runs only while IndicatorState.fromClick is set. Right away it sets the sticker
 * toggle and the collage ratio, updates the night-mode quick-menu slot and its restore flags, and
 * tracks whether collage mode is active. It then posts two tasks on the activity's uiHandler. The
 * 50 ms task refreshes the preview layout and fades the mask. The 100 ms task applies a pending
 * mode switch and arranges the pro controls, timer and mode extras. All shared state lives on
 * handler.activity and in IndicatorState's static fields.
 */
package com.camera.function.main.ui;

import android.app.Fragment;
import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

/**
 * Only handler.activity is used from the handler.
 */
final class ModeOverlayTask implements Runnable {
	final ModeHandler handler;

	ModeOverlayTask(ModeHandler handler) {
		this.handler = handler;
	}

	/**
	 * Does nothing unless IndicatorState.fromClick is set. The flag is cleared first so each change is handled
	 * once.
	 */
	public void run() {
		if (IndicatorState.fromClick) {
			IndicatorState.fromClick = false;
			// Index 3 shows the sticker toggle; every other index resets the collage fragment to
			// 1x1 by clicking its ratio button, then hides the toggle.
			if (IndicatorState.getCurrentIndex() == 3) {
				if (handler.activity.stickerToggle != null) {
					handler.activity.stickerToggle.setVisibility(View.VISIBLE);
				}
			} else {
				// The fragment or its view may not exist yet, and then the ratio reset is skipped.
				Fragment collageFragment = handler.activity
						.getFragmentManager().findFragmentById(
								R.id.fragment_collage);
				if (collageFragment != null) {
					View fragmentView = collageFragment.getView();
					if (fragmentView != null) {
						fragmentView.findViewById(R.id.ib_ratio_1x1).performClick();
					}
				}

				if (handler.activity.stickerToggle != null) {
					handler.activity.stickerToggle.setVisibility(View.GONE);
				}
			}

			// slot 10 of the quick menu holds the night mode state
			if (IndicatorState.getCurrentIndex() == 1) {
				// quickMenuStates must hold a non-null entry at index 10, or get or equals throws.
				if (handler.activity.quickMenuStates.get(10)
						.equals("night_on")) {
					handler.activity.toggleNightMode();
				}
				handler.activity.quickMenuStates.set(10,
						"night_useless");
				handler.activity.quickMenu.refresh();
				handler.activity.nightModeAvailable = false;
				handler.activity.nightModeRestorable = true;
			} else {
				if (!handler.activity.quickMenuStates.get(10)
						.equals("night_on")) {
					handler.activity.quickMenuStates.set(
							10, "night_off");
					handler.activity.quickMenu
							.refresh();
				}
				handler.activity.nightModeAvailable = true;
				// nightModeRestorable is cleared before the toggle, so a stored night state is
				// reapplied only once.
				if (handler.activity.nightModeEnabled
						&& handler.activity.nightModeRestorable) {
					handler.activity.nightModeRestorable = false;
					handler.activity.toggleNightMode();
				}
			}

			if (IndicatorState.getCurrentIndex() != 0) {
				if (handler.activity.collageModeActive) {
					handler.activity.exitCollageMode();
					handler.activity.collageModeActive = false;
				}
			} else {
				handler.activity.collageModeActive = true;
			}

			// This runs after the 50 ms task posted below, even though it is posted first; a
			// pending switch is cleared before applyModeSwitch so it applies once.
			handler.activity.uiHandler
					.postDelayed(new Runnable() {

						public void run() {
							if (handler.activity.modeSwitchPending) {
								handler.activity.modeSwitchPending = false;

								handler.activity.applyModeSwitch();
							}
							if (IndicatorState.getCurrentIndex() == 1) {
								handler.activity
										.findViewById(R.id.pro_mode)
										.setVisibility(View.VISIBLE);
								if (!handler.activity.proBarHidden) {
									handler.activity.proItemBar.animate()
											.translationY(0).setDuration(0)
											.start();
									handler.activity.proExpandView
											.setVisibility(View.GONE);
								} else {
									handler.activity.proValueBar.animate()
											.alpha(1.0f)
											.setDuration(0)
											.start();
									handler.activity.proExpandView
											.setVisibility(View.VISIBLE);
								}
								if (handler.activity.nonProControls != null) {
									handler.activity.nonProControls
											.setVisibility(View.GONE);
								}
							} else {
								if (IndicatorState.getCurrentIndex() != 6) {
									if (handler.activity.nonProControls != null) {
										handler.activity.nonProControls
												.setVisibility(View.VISIBLE);
									}
								}
								// Outside mode 1, the toggle button is clicked whenever
								// timerOn is set.
								if (handler.activity.timerOn) {
									if (handler.activity.timerButton != null) {
										handler.activity.timerButton
												.performClick();
									}
								}
							}

							// Indices 1, 2, 3 and 6 hide the extras only when they are shown; all
							// other indices always show them.
							if (IndicatorState.getCurrentIndex() == 3
									|| IndicatorState.getCurrentIndex() == 2
									|| IndicatorState.getCurrentIndex() == 1
									|| IndicatorState.getCurrentIndex() == 6) {

								if (handler.activity.modeExtrasShown) {
									handler.activity
											.hideModeExtras();
								}
							} else {
								handler.activity.showModeExtras();
							}

						}
					}, 100);

			handler.activity.uiHandler
					.postDelayed(new Runnable() {

						public void run() {


							handler.activity.refreshPreviewLayout();
							handler.activity.findViewById(R.id.mask_view).animate()
									.alpha(0).setDuration(100).start();
						}
					}, 50);
		}
	}
}
