/*
 * When run, turns the flash off: it goes ahead only if cameraEngine is set and reports "flash_off"
 * as supported, then passes that value to the engine's cameraController, and skips the call when
 * the controller is null.
 */
package com.camera.function.main.ui;

import com.camera.function.main.controller.CameraController;

final class FlashOffTask
    implements Runnable
{
	final CameraMainActivity activity;

    @Override
    public final void run()
    {
        if(activity.cameraEngine != null && activity.cameraEngine.isFlashValueSupported("flash_off"))
        {
            CameraController controller = activity.cameraEngine.cameraController;
            if(controller != null)
                controller.setFlashValue("flash_off");
        }
    }

    FlashOffTask(CameraMainActivity activity)
    {
        this.activity = activity;
    }
}
