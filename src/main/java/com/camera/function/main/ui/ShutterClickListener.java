/*
 * Handles a tap on the shutter: it closes menus and resets hints, logs a shutter analytics event
 * in photo mode, then calls takePhoto unless ActionGuard blocks it.
 */
package com.camera.function.main.ui;

import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.ActionGuard;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class ShutterClickListener implements TakePhotoButton.OnShutterClickListener
{

    final CameraMainActivity activity;

    ShutterClickListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Analytics are logged only in photo mode: "main_click_selfieshutter" when the front camera is
     * set, otherwise "main_click_shutter", including when settings is null.
     */
    @Override
    public final void onShutterClick()
    {
        activity.closeMenus();
        activity.resetHints();
        if (!activity.videoMode)
        {
            // A null settings falls back to the rear-shutter event without reading cameraParams;
            // in this method cameraParams is read only when settings exists.
            if (activity.settings != null)
            {
                if (activity.cameraParams.isFrontCamera)
                {
                    MobclickAgent.onEvent(activity, "main_click_selfieshutter");
                } else
                {
                    MobclickAgent.onEvent(activity, "main_click_shutter");
                }
            } else
            {
                MobclickAgent.onEvent(activity, "main_click_shutter");
            }
        }
        // The event is logged before the guard check, so a blocked tap is still counted but takes
        // no photo.
        if (!ActionGuard.isBlocked(CameraApplication.appContext))
        {
            activity.takePhoto();
        }
    }
}
