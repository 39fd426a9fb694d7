package com.camera.function.main.ui;

import android.app.Fragment;
import android.view.View;

import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

/**
 * Reacts when the indicator scroller finishes an automatic scroll; the work runs only when
 * IndicatorState has both ready and pending set.
 */
final class ModeScrollerListener implements IndicatorScroller.ScrollerStatusListener {
    final CameraMainActivity owner;

    ModeScrollerListener(CameraMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onAutoScroll() {
        if (IndicatorState.ready && IndicatorState.pending) {
            // Clearing pending first makes each pending request apply once, even if more
            // auto-scroll callbacks follow.
            IndicatorState.pending = false;
            String beautyState;
            if (IndicatorState.getCurrentIndex() == 3) {
                if (this.owner.overlayView != null) {
                    this.owner.overlayView.setVisibility(0);
                }
            } else {
                // Outside state 3, the collage fragment is forced to 1x1 by clicking its button;
                // nothing happens when the fragment or its view does not exist yet.
                Fragment fragment = this.owner.getFragmentManager().findFragmentById(R.id.fragment_collage);
                if (fragment != null) {
                    View view = fragment.getView();
                    if (view != null) {
                        View findViewById = view.findViewById(R.id.ib_ratio_1x1);
                        findViewById.performClick();
                    }
                }
                if (this.owner.overlayView != null) {
                    this.owner.overlayView.setVisibility(8);
                }
            }
            // In state 1, night slot 10 is marked "night_useless" and night is disallowed; an
            // active night mode is applied through toggleNightMode before that, and
            // nightModeRestorable records that it needs reapplying later.
            if (IndicatorState.getCurrentIndex() == 1) {
                beautyState = (String) this.owner.quickMenuStates.get(10);
                if (beautyState.equals("night_on")) {
                    this.owner.toggleNightMode();
                }
                this.owner.quickMenuStates.set(10, "night_useless");
                this.owner.quickMenu.refresh();
                this.owner.nightModeAvailable = false;
                this.owner.nightModeRestorable = true;
            } else {
                beautyState = (String) this.owner.quickMenuStates.get(10);
                if (!beautyState.equals("night_on")) {
                    this.owner.quickMenuStates.set(10, "night_off");
                    this.owner.quickMenu.refresh();
                }
                this.owner.nightModeAvailable = true;
                // The night mode is reapplied only if it was requested and state 1 left it
                // pending; the pending flag is cleared first so it is applied once.
                if (this.owner.nightModeEnabled && this.owner.nightModeRestorable) {
                    this.owner.nightModeRestorable = false;
                    this.owner.toggleNightMode();
                }
            }
            // Entering state 0 only marks collageModeActive; exitCollageMode runs on the next non-zero
            // state.
            if (IndicatorState.getCurrentIndex() != 0) {
                if (this.owner.collageModeActive) {
                    this.owner.exitCollageMode();
                    this.owner.collageModeActive = false;
                }
            } else {
                this.owner.collageModeActive = true;
            }
            // The 350 ms task ($84$2) runs before the 450 ms task ($84$1), even though it is
            // posted second.
            this.owner.uiHandler.postDelayed(new ModeSwitchTask(this), 450);
            this.owner.uiHandler.postDelayed(new PreviewRefreshTask(this), 350);
        }
    }
}
