package com.camera.function.main.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

final class ProModeClickListener implements View.OnClickListener
{

    final CameraMainActivity this$0;

    ProModeClickListener(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * Early exits run in order: a running countdown is stopped, night mode ("night_on" at
     * quickMenuStates index 10) takes its own path, then pro mode must be available and the indicator
     * state must be 1.
     */
    @Override
    public final void onClick(View view)
    {
        this$0.dismissPopups();
        if (this$0.isTimerRunning())
        {
            this$0.stopCountdown();
            return;
        }
        if (((String)this$0.quickMenuStates.get(10)).equals("night_on"))
        {
            CameraMainActivity.toggleNight(this$0);
            this$0.updateCaptureUi();
            return;
        }
        if (!CameraMainActivity.isProModeAvailable())
        {
            return;
        }
        this$0.closeSidePanels();
        if (IndicatorState.getCurrentIndex() != 1)
        {
            return;
        }
        // Beauty and sticker toggles go INVISIBLE and keep their space, while the filter toggle
        // goes GONE.
        this$0.beautyToggle.setVisibility(4);
        this$0.filterToggle.setVisibility(8);
        this$0.stickerToggle.setVisibility(4);
        this$0.activateProMode();
        ((RelativeLayout)this$0.findViewById(R.id.pro_mode)).setVisibility(0);
        // The first showing slides the panel up from its own height to 0 over 600 ms. An
        // unlaid-out panel has height 0 and does not move.
        float f = this$0.proPanel.getHeight();
        if (!this$0.proPanelShownBefore)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this$0.proPanel, "translationY", new float[] {
                f, 0.0F
            });
            animator.setDuration(600L);
            animator.start();
            this$0.proModeLabel.setVisibility(8);
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this$0.proPanelOverlay, "alpha", new float[] {
            0.0F, 1.0F
        });
        animator.setDuration(400L);
        animator.start();
        // Added after start() but still called, since the 400 ms fade ends on a later frame.
        animator.addListener(new ProLabelShowListener(this));
    }
}
