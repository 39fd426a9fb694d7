package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Shows the pro mode label (0 = VISIBLE) once the overlay fade-in has ended.
 */
final class CameraMainActivity$114$1 extends AnimatorListenerAdapter
{

    final CameraMainActivity$114 this$1;

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        this$1.this$0.proModeLabel.setVisibility(0);
    }

    CameraMainActivity$114$1(CameraMainActivity$114 listener)
    {
        this$1 = listener;
    }
}
