/*
 * Makes the pro mode label visible when its animator ends; ProModeClickListener attaches it to the
 * 400 ms item-bar alpha fade once the pro panel has been shown before.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the pro mode label once the overlay fade-in has ended.
 */
final class ProLabelShowListener extends AnimatorListenerAdapter
{

    /**
     * The label is reached through this click listener's activity.
     */
    final ProModeClickListener listener;

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        listener.activity.proModeLabel.setVisibility(View.VISIBLE);
    }

    ProLabelShowListener(ProModeClickListener listener)
    {
        this.listener = listener;
    }
}
