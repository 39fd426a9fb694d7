/*
 * Passes a quick-menu selection to the activity. The menu's position index is tied to its action
 * only through this switch, so every case stands for one menu entry. Only positions 6 and 7 also
 * log an analytics event, sent after their toggle runs; every other entry changes state without
 * logging.
 */
package com.camera.function.main.ui;

import com.camera.function.main.ui.dialog.MenuDialog.OnMenuItemSelectListener;
import com.umeng.analytics.MobclickAgent;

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
                activity.toggleHdr();
                break;
            case 1:
                activity.toggleGrid();
                break;
            case 2:
                activity.toggleLevel();
                break;
            case 3:
                activity.cycleTimer();
                break;
            case 4:
                activity.toggleFloatingShutter();
                break;
            case 5:
                activity.toggleFocusShoot();
                break;
            case 6:
                activity.toggleVignetteSlider();
                // The event is sent every time this entry is selected, whatever state the toggle
                // leaves.
                MobclickAgent.onEvent(activity, "main_click_blur");
                break;
            case 7:
                activity.toggleNoiseReduction();
                MobclickAgent.onEvent(activity, "main_click_reduction");
                break;
            case 8:
                activity.toggleFaceDetection();
                break;
            case 9:
                activity.toggleLongPressRecord();
                break;
            case 10:
                activity.toggleNight();
                break;
            case 11:
                activity.openSettings();
                break;
            default:
                break;
        }
    }
}
