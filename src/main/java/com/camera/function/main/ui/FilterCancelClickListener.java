/*
 * Click handler that clears the chosen filter unless ActionGuard blocks it, hides the filter
 * layout and compare view, and shows the compare view again if an effect is applied or filterShown
 * is set.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ActionGuard;

final class FilterCancelClickListener implements View.OnClickListener
{

    final CameraMainActivity activity;

    FilterCancelClickListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (ActionGuard.isBlocked(CameraApplication.appContext))
        {
            return;
        } else
        {
            activity.resetFilter();
            activity.filterLayout.setVisibility(View.INVISIBLE);
            activity.compareView.setVisibility(View.INVISIBLE);
            if (activity.effectApplied || activity.filterShown)
            {
                activity.compareView.setVisibility(View.VISIBLE);
            }
            // After a random pick, the flag is cleared, the adapter scrolls to position 6 and its
            // selection resets to 0; otherwise the list is left as it is.
            if (activity.randomFilterActive)
            {
                activity.randomFilterActive = false;
                activity.filterAdapter.scrollToPosition(6);
                activity.filterAdapter.setSelectedPosition(0);
                return;
            }
        }
    }
}
