package com.camera.function.main.ui;

import android.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

final class ModeOverlayTask implements Runnable {
	final ModeHandler parent;

	ModeOverlayTask(ModeHandler parent) {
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
				if (parent.this$0.overlayView != null) {
					parent.this$0.overlayView.setVisibility(View.VISIBLE);
				}
			} else {
				// Outside mode 3, the collage fragment's 1x1 ratio button is clicked, but only if
				// the fragment and its view exist.
				Fragment mCollageFragment = parent.this$0
						.getFragmentManager().findFragmentById(
								R.id.fragment_collage);
				if (mCollageFragment != null) {
					View mView = mCollageFragment.getView();
					if (mView != null) {
						mView.findViewById(R.id.ib_ratio_1x1).performClick();
					}
				}

				if (parent.this$0.overlayView != null) {
					parent.this$0.overlayView.setVisibility(View.GONE);
				}
			}

			// slot 10 of the quick menu holds the night mode state
			if (IndicatorState.getCurrentIndex() == 1) {
				// In mode 1, night mode is toggled off if on, slot 10 becomes "night_useless", and
				// nightModeRestorable records that it may be turned back on.
				if (parent.this$0.quickMenuStates.get(10)
						.equals("night_on")) {
					parent.this$0.toggleNightMode();
				}
				parent.this$0.quickMenuStates.set(10,
						"night_useless");
				parent.this$0.quickMenu.refresh();
				parent.this$0.nightModeAvailable = false;
				parent.this$0.nightModeRestorable = true;
			} else {
				// Outside mode 1, slot 10 becomes "night_off" unless it is already on. Night mode
				// is toggled back only once, when nightModeEnabled and nightModeRestorable are
				// both true.
				if (!parent.this$0.quickMenuStates.get(10)
						.equals("night_on")) {
					parent.this$0.quickMenuStates.set(
							10, "night_off");
					parent.this$0.quickMenu
							.refresh();
				}
				parent.this$0.nightModeAvailable = true;
				if (parent.this$0.nightModeEnabled
						&& parent.this$0.nightModeRestorable) {
					parent.this$0.nightModeRestorable = false;
					parent.this$0.toggleNightMode();
				}
			}

			// collageModeActive is set only in mode 0. Leaving mode 0 exits collage once and
			// clears the flag.
			if (IndicatorState.getCurrentIndex() != 0) {
				if (parent.this$0.collageModeActive) {
					parent.this$0.exitCollageMode();
					parent.this$0.collageModeActive = false;
				}
			} else {
				parent.this$0.collageModeActive = true;
			}

			// Runs 100 ms after posting, so it comes after the 50 ms runnable below even though it
			// is posted first.
			parent.this$0.uiHandler
					.postDelayed(new Runnable() {

						public void run() {
							if (parent.this$0.modeSwitchPending) {
								parent.this$0.modeSwitchPending = false;

								parent.this$0.applyModeSwitch();
							}
							if (IndicatorState.getCurrentIndex() == 1) {
								((RelativeLayout) parent.this$0
										.findViewById(R.id.pro_mode))
										.setVisibility(View.VISIBLE);
								// With the bars shown, the item bar snaps to translationY 0. With
								// them hidden, only the value bar's alpha is restored and the
								// expand view stays visible.
								if (!parent.this$0.proBarHidden) {
									parent.this$0.proItemBar.animate()
											.translationY(0).setDuration(0)
											.start();
									parent.this$0.proExpandView
											.setVisibility(View.GONE);
								} else {
									parent.this$0.proValueBar.animate()
											.alpha(1.0f)
											.setDuration(0)
											.start();
									parent.this$0.proExpandView
											.setVisibility(View.VISIBLE);
								}
								if (parent.this$0.nonProControls != null) {
									parent.this$0.nonProControls
											.setVisibility(View.GONE);
								}
							} else {
								// Mode 6 leaves nonProControls as they are.
								if (IndicatorState.getCurrentIndex() != 6) {
									if (parent.this$0.nonProControls != null) {
										parent.this$0.nonProControls
												.setVisibility(View.VISIBLE);
									}
								}
								// Outside mode 1, the toggle button is clicked whenever
								// timerOn is set.
								if (parent.this$0.timerOn) {
									if (parent.this$0.timerButton != null) {
										parent.this$0.timerButton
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

								if (parent.this$0.modeExtrasShown) {
									parent.this$0
											.hideModeExtras();
								}
							} else {
								parent.this$0.showModeExtras();
							}

						}
					}, 100);

			// Refreshes the preview and fades the mask view out over 100 ms, starting 50 ms after
			// posting.
			parent.this$0.uiHandler
					.postDelayed(new Runnable() {

						public void run() {

							CameraMainLayout mainLayout = parent.this$0.mainLayout;

							parent.this$0.refreshPreviewLayout();
							parent.this$0.findViewById(R.id.mask_view).animate()
									.alpha(0).setDuration(100).start();
						}
					}, 50);
		}
	}
}
