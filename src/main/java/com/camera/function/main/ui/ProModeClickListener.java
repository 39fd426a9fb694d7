/*
 * Click handler that opens the pro-mode panel after several gates and hides the beauty, filter and
 * sticker toggles first. The first opening slides the panel up from below by its own height. Later
 * openings fade in the item bar and attach a ProLabelShowListener to that fade.
 */
package com.camera.function.main.ui;

import android.animation.ObjectAnimator;
import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

final class ProModeClickListener implements View.OnClickListener
{

    final CameraMainActivity activity;

    ProModeClickListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Early exits run in order: a running countdown is stopped, night mode ("night_on" at
     * quickMenuStates index 10) takes its own path, then pro mode must be available and the indicator
     * state must be 1.
     */
    @Override
    public final void onClick(View view)
    {
        activity.dismissPopups();
        if (activity.isTimerRunning())
        {
            activity.stopCountdown();
            return;
        }
        if (activity.quickMenuStates.get(10).equals("night_on"))
        {
            activity.toggleNight();
            activity.updateCaptureUi();
            return;
        }
        if (!CameraMainActivity.isProModeAvailable())
        {
            return;
        }
        activity.closeSidePanels();
        if (IndicatorState.getCurrentIndex() != 1)
        {
            return;
        }
        activity.beautyToggle.setVisibility(View.INVISIBLE);
        activity.filterToggle.setVisibility(View.GONE);
        activity.stickerToggle.setVisibility(View.INVISIBLE);
        activity.activateProMode();
        activity.findViewById(R.id.pro_mode).setVisibility(View.VISIBLE);
        // The panel's current height is the start offset of the slide, so with a 300 px panel
        // translationY goes from 300 to 0 over 600 ms.
        float height = activity.proPanel.getHeight();
        if (!activity.proPanelShownBefore)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(activity.proPanel, "translationY", height, 0.0F);
            animator.setDuration(600L);
            animator.start();
            // The pro label is hidden only on this first-slide path.
            activity.proModeLabel.setVisibility(View.GONE);
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.proItemBar, "alpha", 0.0F, 1.0F);
        animator.setDuration(400L);
        animator.start();
        // The listener is added after start, so it misses the start callback but still receives
        // the end of the 400 ms fade.
        animator.addListener(new ProLabelShowListener(this));
    }
}
