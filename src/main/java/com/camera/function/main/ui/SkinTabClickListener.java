/*
 * Handles a click on the skin beauty tab: it marks that tab as the only one selected, redraws the
 * tabs, moves the pager to page 0 and logs an analytics event.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class SkinTabClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    SkinTabClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the tab that is already selected does nothing, so no repeat event is logged.
        if (activity.skinTabSelected == true) {
            return;
        }
        activity.skinTabSelected = true;
        activity.toneTabSelected = false;
        activity.faceliftTabSelected = false;
        activity.enlargeTabSelected = false;
        activity.updateBeautyTabs();
        activity.beautyViewPager.setCurrentItem(0);
        MobclickAgent.onEvent(activity, "beauty_click_skin");
    }
}
