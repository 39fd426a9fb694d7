/*
 * After an animation ends, recomputes in place the layout params of three stacked regions. The
 * regions are the preview at its given height, a middle strip from the bottom of the header to the
 * top of the preview, and a bottom area from the preview down to the screen bottom. The preview
 * sits centered in a box 4/3 of its height and is pushed down by topOffset when the two given
 * views fit in the space that is left.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.util.ScreenUtil;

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

    PreviewStackListener(CameraMainActivity activity, View firstView, View secondView, int totalHeight, int previewHeight, int topOffset, RelativeLayout.LayoutParams previewParams, 
            RelativeLayout.LayoutParams middleParams, View headerView, RelativeLayout.LayoutParams bottomParams)
    {
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
        this.totalHeight = totalHeight;
        this.previewHeight = previewHeight;
        this.topOffset = topOffset;
        this.previewParams = previewParams;
        this.middleParams = middleParams;
        this.headerView = headerView;
        this.bottomParams = bottomParams;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        // Lays out the preview and the areas above and below it; the preview moves down by the top offset when there is room
        if ((firstView.getHeight() + secondView.getHeight() / 2) * 2 < totalHeight - (previewHeight * 4) / 3 - topOffset)
        {
            // The margin is half the gap between the box and the preview: for a preview of 1080
            // that is (1440 - 1080) / 2 = 180, or 280 with an offset of 100.
            previewParams.topMargin = (previewHeight * 4) / 3 - previewHeight;
            previewParams.topMargin = previewParams.topMargin / 2 + topOffset;
            previewParams.height = previewHeight;
        } else
        {
            previewParams.topMargin = (previewHeight * 4) / 3 - previewHeight;
            previewParams.topMargin = previewParams.topMargin / 2;
            previewParams.height = previewHeight;
        }
        middleParams.topMargin = headerView.getHeight();
        // This relies on headerView already having a measured height.
        middleParams.height = previewParams.topMargin - middleParams.topMargin;
        bottomParams.topMargin = previewParams.topMargin + previewHeight;
        // The bottom area is sized from the screen height, not from totalHeight.
        bottomParams.height = ScreenUtil.getScreenHeight() - bottomParams.topMargin;
    }
}
