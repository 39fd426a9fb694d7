/*
 * Adjusts the main layout, hides the search_src_text view, and moves the filter auxiliary panel
 * upward with no animation time, choosing the distance by screen ratio. Above a ratio of 1.9 the
 * panel moves by 2.7 times the filter container's height; otherwise it moves by 180 dp converted
 * to pixels.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.google.android.material.R;
import com.brinelin.imageeditlibrary.editimage.utils.DensityUtil;

final class FilterLayoutRunnable implements Runnable {
    final CameraMainActivity activity;

    FilterLayoutRunnable(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mainLayout.adjustLayout();
        double ratio = CameraMainActivity.screenRatio;
        // Ratios above 2.05 and ratios in (1.9, 2.05] take identical steps. For example, a filter
        // container 100 px tall moves the panel up by round(270.0) = 270 px.
        if (ratio > 2.05) {
            final View searchTextView = activity.findViewById(R.id.search_src_text);
            searchTextView.setVisibility(View.GONE);
            final View panelView = activity.findViewById(com.ultra.selfie.expert.oppo.camera.R.id.filter_auxiliary_layout);
            int moveHeight = Math.round(activity.filterContainer.getHeight() * 2.7f);
            // A duration of 0 applies the translation at once, and the negative value moves the
            // panel up.
            panelView.animate().translationY(-moveHeight).setDuration(0L).start();
        } else if (ratio > 1.9 && ratio <= 2.05) {
            final View searchTextView = activity.findViewById(R.id.search_src_text);
            searchTextView.setVisibility(View.GONE);
            final View panelView = activity.findViewById(com.ultra.selfie.expert.oppo.camera.R.id.filter_auxiliary_layout);
            int moveHeight = Math.round(activity.filterContainer.getHeight() * 2.7f);
            panelView.animate().translationY(-moveHeight).setDuration(0L).start();
        } else {
            final View searchTextView = activity.findViewById(R.id.search_src_text);
            searchTextView.setVisibility(View.GONE);
            final View panelView = activity.findViewById(com.ultra.selfie.expert.oppo.camera.R.id.filter_auxiliary_layout);
            // At a ratio of 1.9 or below, the distance is a fixed 180 dp converted to pixels and
            // does not depend on the container height.
            float moveHeight = DensityUtil.dpToPx(activity, 180.0f);
            panelView.animate().translationY(-moveHeight).setDuration(0L).start();
        }
    }
}
