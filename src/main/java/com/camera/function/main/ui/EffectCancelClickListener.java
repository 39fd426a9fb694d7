/*
 * Click handler that clears the applied effect unless ActionGuard blocks the action, then hides
 * the filter button and the compare view.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.camera.function.main.util.ActionGuard;

final class EffectCancelClickListener implements View.OnClickListener
{

    final CameraMainActivity activity;

    EffectCancelClickListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (ActionGuard.isBlocked(Utils.getApp()))
        {
            return;
        }
        activity.resetEffect();
        activity.filterButton.setVisibility(View.INVISIBLE);
        activity.compareView.setVisibility(View.INVISIBLE);
        // The compare view is shown again only while filterApplied or filterShown is set; with
        // neither, it stays hidden.
        if (activity.filterApplied || activity.filterShown)
        {
            activity.compareView.setVisibility(View.VISIBLE);
        }
    }
}
