package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ActionGuard;

final class FilterCancelClickListener implements View.OnClickListener
{

    final CameraMainActivity this$0;

    FilterCancelClickListener(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * Resets the filter and hides the filter panel. The compare view stays only if an effect is
     * applied or filterShown is set. Leaving random-filter mode scrolls to position 6 and selects
     * position 0.
     */
    @Override
    public final void onClick(View view)
    {
        if (ActionGuard.isBlocked(CameraApplication.appContext))
        {
            return;
        } else
        {
            this$0.resetFilter();
            this$0.filterLayout.setVisibility(4);
            this$0.compareView.setVisibility(4);
            if (this$0.effectApplied || this$0.filterShown)
            {
                this$0.compareView.setVisibility(0);
            }
            if (this$0.randomFilterActive)
            {
                this$0.randomFilterActive = false;
                this$0.filterAdapter.scrollToPosition(6);
                this$0.filterAdapter.setSelectedPosition(0);
                return;
            }
        }
    }
}
