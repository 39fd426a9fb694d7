package com.camera.function.main.ui;

import com.camera.function.main.ui.dialog.MenuDialog.OnMenuItemSelectListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Positions are indexes into the menu's items, so reordering the menu requires reordering these
 * cases.
 */
final class QuickMenuItemListener implements OnMenuItemSelectListener {
    final CameraMainActivity activity;

    QuickMenuItemListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuItemSelected(int position) {
        // Positions 0 to 11 each call their own method; any other position does nothing.
        switch (position) {
            case 0:
                CameraMainActivity.toggleHdr(activity);
                break;
            case 1:
                CameraMainActivity.toggleGrid(activity);
                break;
            case 2:
                CameraMainActivity.toggleLevel(activity);
                break;
            case 3:
                CameraMainActivity.cycleTimer(activity);
                break;
            case 4:
                CameraMainActivity.toggleFloatingShutter(activity);
                break;
            case 5:
                CameraMainActivity.toggleFocusShoot(activity);
                break;
            case 6:
                CameraMainActivity.toggleVignetteSlider(activity);
                // Only positions 6 and 7 log an analytics event, and they log it after the action
                // runs.
                MobclickAgent.onEvent(activity, "main_click_blur");
                break;
            case 7:
                CameraMainActivity.toggleNoiseReduction(activity);
                MobclickAgent.onEvent(activity, "main_click_reduction");
                break;
            case 8:
                CameraMainActivity.toggleFaceDetection(activity);
                break;
            case 9:
                CameraMainActivity.toggleLongPressRecord(activity);
                break;
            case 10:
                CameraMainActivity.toggleNight(activity);
                break;
            case 11:
                CameraMainActivity.openSettings(activity);
                break;
            default:
                break;
        }
    }
}
