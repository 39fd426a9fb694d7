/*
 * When an animation ends, hides two views and gives two others see-through backgrounds: the third
 * takes its color from a resource and the fourth from a fixed ARGB value. Only the end callback is
 * overridden, and Android also calls it after a cancel.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ultra.selfie.expert.oppo.camera.R;

final class TranslucentBarsListener extends AnimatorListenerAdapter
{
    final View firstView;
    final View secondView;
    final View thirdView;
    final View fourthView;
    final CameraMainActivity activity;

    TranslucentBarsListener(CameraMainActivity activity, View firstView, View secondView, View thirdView, View fourthView)
    {
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }

    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        firstView.setVisibility(View.GONE);
        secondView.setVisibility(View.GONE);
        thirdView.setBackgroundColor(activity.getResources().getColor(R.color.translucent_bar_background));
        // The top byte, 0x20, is the alpha channel: 32 of 255, about 12.5% opacity.
        fourthView.setBackgroundColor(0x2059524D);
    }
}
