/*
 * Reacts to the indicator scroller settling by bringing the camera screen in line with the mode
 * index in IndicatorState. It does work only when IndicatorState.ready and pending are both set,
 * and it clears pending first so each scroll is applied once. It updates the sticker toggle,
 * collage ratio, night-mode slot and collage flag at once. Then it posts PreviewRefreshTask and
 * ModeSwitchTask on the activity's uiHandler, and both reach the activity through this listener.
 */
package com.camera.function.main.ui;

import android.app.Fragment;
import android.view.View;

import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

/**
 * Holds the activity that both posted tasks read through this listener's field.
 */
final class ModeScrollerListener implements IndicatorScroller.ScrollerStatusListener {
    final CameraMainActivity activity;

    ModeScrollerListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAutoScroll() {
        if (IndicatorState.ready && IndicatorState.pending) {
            IndicatorState.pending = false;
            // Index 3 shows the sticker toggle; other indices hide it after resetting the collage
            // fragment to 1x1 through its ratio button, when the fragment and its view exist.
            if (IndicatorState.getCurrentIndex() == 3) {
                if (this.activity.stickerToggle != null) {
                    this.activity.stickerToggle.setVisibility(View.VISIBLE);
                }
            } else {
                Fragment fragment = this.activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
                if (fragment != null) {
                    View view = fragment.getView();
                    if (view != null) {
                        view.findViewById(R.id.ib_ratio_1x1).performClick();
                    }
                }
                if (this.activity.stickerToggle != null) {
                    this.activity.stickerToggle.setVisibility(View.GONE);
                }
            }
            // In state 1, night slot 10 is marked "night_useless" and night is disallowed; an
            // active night mode is applied through toggleNightMode before that, and
            // nightModeRestorable records that it needs reapplying later.
            if (IndicatorState.getCurrentIndex() == 1) {
                // Slot 10 must exist and be non-null, or get or equals throws.
                if (this.activity.quickMenuStates.get(10).equals("night_on")) {
                    this.activity.toggleNightMode();
                }
                this.activity.quickMenuStates.set(10, "night_useless");
                this.activity.quickMenu.refresh();
                this.activity.nightModeAvailable = false;
                this.activity.nightModeRestorable = true;
            } else {
                // Outside state 1 a night_on slot is left as it is; any other value becomes
                // night_off.
                if (!this.activity.quickMenuStates.get(10).equals("night_on")) {
                    this.activity.quickMenuStates.set(10, "night_off");
                    this.activity.quickMenu.refresh();
                }
                this.activity.nightModeAvailable = true;
                // nightModeEnabled alone does not reapply night mode; it also needs the restorable
                // mark that state 1 sets.
                if (this.activity.nightModeEnabled && this.activity.nightModeRestorable) {
                    this.activity.nightModeRestorable = false;
                    this.activity.toggleNightMode();
                }
            }
            // Entering state 0 only marks collageModeActive; exitCollageMode runs on the next non-zero
            // state.
            if (IndicatorState.getCurrentIndex() != 0) {
                if (this.activity.collageModeActive) {
                    this.activity.exitCollageMode();
                    this.activity.collageModeActive = false;
                }
            } else {
                this.activity.collageModeActive = true;
            }
            // The 350 ms task (PreviewRefreshTask) runs before the 450 ms task (ModeSwitchTask), even though it is
            // posted second.
            this.activity.uiHandler.postDelayed(new ModeSwitchTask(this), 450);
            this.activity.uiHandler.postDelayed(new PreviewRefreshTask(this), 350);
        }
    }
}
