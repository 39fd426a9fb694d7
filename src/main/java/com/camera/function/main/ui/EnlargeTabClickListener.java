/*
 * Handles a click on the enlarge beauty tab: it marks that tab as the only one selected, redraws
 * the tabs, moves the pager to page 3 and logs an analytics event.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class EnlargeTabClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    EnlargeTabClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the tab that is already selected does nothing, so no repeat event is logged.
        if (activity.enlargeTabSelected == true) {
            return;
        }
        activity.skinTabSelected = false;
        activity.toneTabSelected = false;
        activity.faceliftTabSelected = false;
        activity.enlargeTabSelected = true;
        activity.updateBeautyTabs();
        activity.beautyViewPager.setCurrentItem(3);
        MobclickAgent.onEvent(activity, "beauty_click_enlarge");
    }
}
