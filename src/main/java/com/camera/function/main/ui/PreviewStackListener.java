package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.util.ScreenUtil;

/**
 * Listener that, after an animation ends, stacks the header, the middle strip, the preview and the
 * bottom strip using the layout params it was given.
 */
final class PreviewStackListener extends AnimatorListenerAdapter {
    final RelativeLayout.LayoutParams previewParams;
    final int previewHeight;
    final int totalHeight;
    final int topOffset;
    final RelativeLayout.LayoutParams middleParams;
    final View headerView;
    final RelativeLayout.LayoutParams bottomParams;
    final View firstView;
    final View secondView;
    final CameraMainActivity activity;

    PreviewStackListener(CameraMainActivity activity, View view, View view1, int i, int j, int k, RelativeLayout.LayoutParams layoutparams, 
            RelativeLayout.LayoutParams layoutparams1, View view2, RelativeLayout.LayoutParams layoutparams2)
    {
        this.activity = activity;
        firstView = view;
        secondView = view1;
        totalHeight = i;
        previewHeight = j;
        topOffset = k;
        previewParams = layoutparams;
        middleParams = layoutparams1;
        headerView = view2;
        bottomParams = layoutparams2;
    }

    /**
     * The check compares 2 * firstView height + secondView height (one less when that height is
     * odd) with the room left below a 4:3 slot and the top offset.
     */
    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        // Lays out the preview and the areas above and below it; the preview moves down by the top offset when there is room
        if ((firstView.getHeight() + secondView.getHeight() / 2) * 2 < totalHeight - (previewHeight * 4) / 3 - topOffset)
        {
            // The preview is centered in a 4:3 slot of its own height: previewHeight 1080 gives a
            // slot of 1440 and a margin of (1440 - 1080) / 2 = 180.
            previewParams.topMargin = (previewHeight * 4) / 3 - previewHeight;
            previewParams.topMargin = previewParams.topMargin / 2 + topOffset;
            previewParams.height = previewHeight;
        } else
        {
            previewParams.topMargin = (previewHeight * 4) / 3 - previewHeight;
            previewParams.topMargin = previewParams.topMargin / 2;
            previewParams.height = previewHeight;
        }
        // The middle strip runs from the bottom of the header down to the top of the preview.
        middleParams.topMargin = headerView.getHeight();
        middleParams.height = previewParams.topMargin - middleParams.topMargin;
        // The bottom strip runs from the bottom of the preview to the bottom of the screen.
        bottomParams.topMargin = previewParams.topMargin + previewHeight;
        bottomParams.height = ScreenUtil.getScreenHeight() - bottomParams.topMargin;
    }
}
