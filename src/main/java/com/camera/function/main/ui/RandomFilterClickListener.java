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

    final CameraMainActivity this$0;

    RandomFilterClickListener(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * The event is logged before the guard, so blocked clicks are still counted.
     */
    @Override
    public final void onClick(View view)
    {
        MobclickAgent.onEvent(this$0, "main_click_random_filter");
        if (ActionGuard.isBlocked(CameraApplication.appContext))
        {
            return;
        } else
        {
            this$0.randomFilterActive = true;
            // nextInt(95) yields 0..94, so FilterType needs at least 95 values. The same index
            // selects the adapter and list positions, which must follow enum order.
            int i = (new Random()).nextInt(95);
            this$0.settings.setFilter(FilterType.values()[i]);
            this$0.showTip(FilterTypeHelper.getFilterName(FilterType.values()[i]));
            this$0.filterAdapter.setSelectedPosition(i);
            this$0.filterList.setSelectedPosition(i);
            this$0.filterApplied = true;
            this$0.filterLayout.setVisibility(0);
            this$0.filterButton.setVisibility(4);
            this$0.filterToggle.setImageResource(R.drawable.selector_filter_slt);
            this$0.compareView.setVisibility(0);
            this$0.onFilterChanged();
            return;
        }
    }
}
