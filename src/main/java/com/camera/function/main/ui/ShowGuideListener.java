/*
 * Animator listener that, when the animation ends, makes the bottom panel INVISIBLE and shows the
 * guide view. Each step runs only if its view is non-null.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ShowGuideListener extends AnimatorListenerAdapter {
    final CameraMainActivity activity;

    public ShowGuideListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (activity.bottomPanel != null) {
            activity.bottomPanel.setVisibility(View.INVISIBLE);
        }
        if (activity.guideView != null) {
            activity.guideView.setVisibility(View.VISIBLE);
        }
    }
}
