/*
 * Flashes a camera-mode label. The label shows the selfie string when the front camera is active
 * and the auto string otherwise, then fades out over two seconds and is hidden. The text is
 * updated only when cameraView exists; otherwise the label keeps its previous text.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.ultra.selfie.expert.oppo.camera.R;

final class CameraLabelTask implements Runnable {
    final TextView textView;
    final CameraMainActivity activity;

    CameraLabelTask(CameraMainActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void run() {
        if (activity.cameraView != null) {
            if (activity.cameraParams.isFrontCamera) {
                textView.setText(activity.getResources().getString(R.string.camera_selfie));
            } else {
                textView.setText(activity.getResources().getString(R.string.camera_auto));
            }
        }
        textView.setVisibility(View.VISIBLE);
        // Alpha runs from fully opaque to transparent while the view stays VISIBLE, so the view is
        // hidden only when the fade ends.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(textView, "alpha", 1.0F, 0.0F);
        fadeOut.setDuration(2000L);
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // GONE, rather than INVISIBLE, also frees the space the label takes in the layout.
                textView.setVisibility(View.GONE);
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }

            @Override
            public final void onAnimationStart(Animator animation) {
            }
        });
        fadeOut.start();
    }
}
