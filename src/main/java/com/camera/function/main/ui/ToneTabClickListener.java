/*
 * Handles a click on the tone beauty tab: it marks that tab as the only one selected, redraws the
 * tabs, moves the pager to page 1 and logs an analytics event.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ToneTabClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    ToneTabClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the tab that is already selected does nothing, so no repeat event is logged.
        if (activity.toneTabSelected == true) {
            return;
        }
        activity.skinTabSelected = false;
        activity.toneTabSelected = true;
        activity.faceliftTabSelected = false;
        activity.enlargeTabSelected = false;
        activity.updateBeautyTabs();
        activity.beautyViewPager.setCurrentItem(1);
        MobclickAgent.onEvent(activity, "beauty_click_tone");
    }
}
