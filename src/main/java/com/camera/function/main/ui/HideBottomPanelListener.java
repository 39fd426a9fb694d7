/*
 * Animator listener that makes the activity's bottom panel INVISIBLE when the animation ends, so
 * the panel keeps its layout space. It skips the step if the panel is null.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideBottomPanelListener extends AnimatorListenerAdapter {
    final CameraMainActivity activity;

    public HideBottomPanelListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (activity.bottomPanel != null) {
            activity.bottomPanel.setVisibility(View.INVISIBLE);
        }
    }
}
