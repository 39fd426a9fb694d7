/*
 * Hides two views once an animation ends, setting both to GONE so they give up their layout space.
 * Only the end callback is overridden; a cancelled animation still reaches it, since Android calls
 * onAnimationEnd after onAnimationCancel.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class MaskHideListener extends AnimatorListenerAdapter {
    final View firstView;
    final View secondView;
    final CameraMainActivity activity;

    MaskHideListener(CameraMainActivity activity, View firstView, View secondView) {
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        firstView.setVisibility(View.GONE);
        secondView.setVisibility(View.GONE);
    }
}
