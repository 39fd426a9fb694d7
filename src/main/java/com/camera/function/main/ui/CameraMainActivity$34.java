package com.camera.function.main.ui;

import com.camera.function.main.ui.dialog.MenuDialog.OnMenuItemSelectListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Positions are indexes into the menu's items, so reordering the menu requires reordering these
 * cases.
 */
final class CameraMainActivity$34 implements OnMenuItemSelectListener {
    final CameraMainActivity activity;

    CameraMainActivity$34(CameraMainActivity cameramainactivity) {
        activity = cameramainactivity;
    }

    @Override
    public final void onMenuItemSelected(int i) {
        // Positions 0 to 11 each call their own access method; any other position does nothing.
        switch (i) {
            case 0:
                CameraMainActivity.access$31100(activity);
                break;
            case 1:
                CameraMainActivity.access$31200(activity);
                break;
            case 2:
                CameraMainActivity.access$31300(activity);
                break;
            case 3:
                CameraMainActivity.access$31400(activity);
                break;
            case 4:
                CameraMainActivity.access$31500(activity);
                break;
            case 5:
                CameraMainActivity.access$31600(activity);
                break;
            case 6:
                CameraMainActivity.access$31700(activity);
                // Only positions 6 and 7 log an analytics event, and they log it after the action
                // runs.
                MobclickAgent.onEvent(activity, "main_click_blur");
                break;
            case 7:
                CameraMainActivity.access$31800(activity);
                MobclickAgent.onEvent(activity, "main_click_reduction");
                break;
            case 8:
                CameraMainActivity.access$31900(activity);
                break;
            case 9:
                CameraMainActivity.access$32000(activity);
                break;
            case 10:
                CameraMainActivity.access$32100(activity);
                break;
            case 11:
                CameraMainActivity.access$32200(activity);
                break;
            default:
                break;
        }
    }
}
