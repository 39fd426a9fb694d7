/*
 * Click handler that picks a random filter and logs an analytics event even when ActionGuard then
 * blocks the action. The pick is applied to the renderer settings, the tip, and the adapter and
 * list selection, and then the filter layout and compare view are shown.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.filter.helper.FilterTypeHelper;
import com.camera.function.main.util.ActionGuard;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

final class RandomFilterClickListener implements View.OnClickListener
{

    final CameraMainActivity activity;

    RandomFilterClickListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        MobclickAgent.onEvent(activity, "main_click_random_filter");
        if (ActionGuard.isBlocked(CameraApplication.appContext))
        {
            return;
        } else
        {
            activity.randomFilterActive = true;
            // nextInt(95) gives 0 to 94, and the same index picks the FilterType constant and the
            // adapter and list positions, so index 7 selects the eighth constant and row 7 alike.
            int index = (new Random()).nextInt(95);
            activity.settings.setFilter(FilterType.values()[index]);
            activity.showTip(FilterTypeHelper.getFilterName(FilterType.values()[index]));
            activity.filterAdapter.setSelectedPosition(index);
            activity.filterList.setSelectedPosition(index);
            activity.filterApplied = true;
            activity.filterLayout.setVisibility(View.VISIBLE);
            activity.filterButton.setVisibility(View.INVISIBLE);
            activity.filterToggle.setImageResource(R.drawable.selector_filter_slt);
            activity.compareView.setVisibility(View.VISIBLE);
            activity.onFilterChanged();
            return;
        }
    }
}
