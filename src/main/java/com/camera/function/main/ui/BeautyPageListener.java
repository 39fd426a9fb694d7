/*
 * Keeps the activity's four beauty-tab flags in step with the beauty pager. When a page is
 * selected, the one flag that matches its position is set, the other three are cleared, and
 * updateBeautyTabs redraws the tabs. A position outside 0 to 3 leaves the flags untouched. The tab
 * click listeners set the same flags and then move the pager, so a click and the page change it
 * causes end in the same state.
 */
package com.camera.function.main.ui;

import android.support.v4.view.ViewPager;

final class BeautyPageListener implements ViewPager.OnPageChangeListener {
    final CameraMainActivity activity;

    BeautyPageListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (position) {
        case 0:
            activity.skinTabSelected = true;
            activity.toneTabSelected = false;
            activity.faceliftTabSelected = false;
            activity.enlargeTabSelected = false;
            activity.updateBeautyTabs();
            break;

        case 1:
            activity.skinTabSelected = false;
            activity.toneTabSelected = true;
            activity.faceliftTabSelected = false;
            activity.enlargeTabSelected = false;
            activity.updateBeautyTabs();
            break;

        case 2:
            activity.skinTabSelected = false;
            activity.toneTabSelected = false;
            activity.faceliftTabSelected = true;
            activity.enlargeTabSelected = false;
            activity.updateBeautyTabs();
            break;

        case 3:
            activity.skinTabSelected = false;
            activity.toneTabSelected = false;
            activity.faceliftTabSelected = false;
            activity.enlargeTabSelected = true;
            activity.updateBeautyTabs();
            break;
        }
    }

	/**
	 * Scroll progress and drag state are ignored, so only a selected page changes the flags.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
