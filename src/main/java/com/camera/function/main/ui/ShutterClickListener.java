package com.camera.function.main.ui;

import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.ActionGuard;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class ShutterClickListener implements TakePhotoButton.OnShutterClickListener
{

    final CameraMainActivity this$0;

    ShutterClickListener(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * Analytics are logged only in photo mode: "main_click_selfieshutter" when the front camera is
     * set, otherwise "main_click_shutter", including when settings is null.
     */
    @Override
    public final void onShutterClick()
    {
        this$0.closeMenus();
        this$0.resetHints();
        if (!this$0.videoMode)
        {
            if (this$0.settings != null)
            {
                if (this$0.cameraParams.isFrontCamera)
                {
                    MobclickAgent.onEvent(this$0, "main_click_selfieshutter");
                } else
                {
                    MobclickAgent.onEvent(this$0, "main_click_shutter");
                }
            } else
            {
                MobclickAgent.onEvent(this$0, "main_click_shutter");
            }
        }
        // The debounce is keyed on R.id.tpb. The event above is logged even when a fast repeat is
        // dropped.
        if (!ActionGuard.isBlocked(CameraApplication.appContext))
        {
            this$0.takePhoto();
        }
    }
}
