/*
 * Handles a click on the facelift beauty tab: it marks that tab as the only one selected, redraws
 * the tabs, moves the pager to page 2 and logs an analytics event.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class FaceliftTabClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    FaceliftTabClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the tab that is already selected does nothing, so no repeat event is logged.
        if (activity.faceliftTabSelected == true) {
            return;
        }
        activity.skinTabSelected = false;
        activity.toneTabSelected = false;
        activity.faceliftTabSelected = true;
        activity.enlargeTabSelected = false;
        activity.updateBeautyTabs();
        activity.beautyViewPager.setCurrentItem(2);
        MobclickAgent.onEvent(activity, "beauty_click_facelift");
    }
}
