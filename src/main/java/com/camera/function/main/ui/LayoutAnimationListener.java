/*
 * When an animation ends, recomputes three stacked RelativeLayout.LayoutParams in place: a top
 * area one itemHeight tall, a gap from the header down to that area, and a bottom area filling the
 * rest of the screen. The top area is shifted down by offset only when the measured preview and
 * button fit in the remaining height.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.util.ScreenUtil;

final class LayoutAnimationListener extends AnimatorListenerAdapter {
    final CameraMainActivity activity;
    final View previewView;
    final View buttonView;
    final int screenHeight;
    final int itemHeight;
    final int offset;
    final RelativeLayout.LayoutParams topParams;
    final RelativeLayout.LayoutParams gapParams;
    final View headerView;
    final RelativeLayout.LayoutParams bottomParams;

    LayoutAnimationListener(CameraMainActivity activity, View previewView, View buttonView, int screenHeight, int itemHeight, int offset, RelativeLayout.LayoutParams topParams, RelativeLayout.LayoutParams gapParams, View headerView, RelativeLayout.LayoutParams bottomParams) {
        this.activity = activity;
        this.previewView = previewView;
        this.buttonView = buttonView;
        this.screenHeight = screenHeight;
        this.itemHeight = itemHeight;
        this.offset = offset;
        this.topParams = topParams;
        this.gapParams = gapParams;
        this.headerView = headerView;
        this.bottomParams = bottomParams;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Twice the sum of the preview height and half the button height is compared with the
        // screen height minus four thirds of itemHeight minus offset.
        int spaceNeeded = (previewView.getHeight() + (buttonView.getHeight() / 2)) * 2;
        int spaceAvailable = (screenHeight - (itemHeight * 4) / 3) - offset;
        // Shift the top area down by the offset only when there is room for it
        if (spaceNeeded < spaceAvailable) {
            // (itemHeight * 4 / 3 - itemHeight) / 2 centres an itemHeight-tall area in a 4:3 slot.
            // With itemHeight 900 that is (1200 - 900) / 2 = 150, plus offset in this branch.
            topParams.topMargin = offset + (((itemHeight * 4) / 3) - itemHeight) / 2;
            topParams.height = itemHeight;
        } else {
            topParams.topMargin = (((itemHeight * 4) / 3) - itemHeight) / 2;
            topParams.height = itemHeight;
        }
        gapParams.topMargin = headerView.getHeight();
        // The gap runs from the bottom of the header to the top area. It comes out negative if the
        // header is taller than topMargin.
        gapParams.height = topParams.topMargin - gapParams.topMargin;
        bottomParams.topMargin = topParams.topMargin + itemHeight;
        // The bottom area starts under the top area and takes the remaining height from
        // ScreenUtil, not from the screenHeight field.
        bottomParams.height = ScreenUtil.getScreenHeight() - bottomParams.topMargin;
    }
}
