/*
 * Passes the activity's flashValue to the camera controller, but only when the engine exists,
 * reports that value as supported, and has a controller.
 */
package com.camera.function.main.ui;

import com.camera.function.main.controller.CameraController;

final class FlashValueTask
    implements Runnable
{
	final CameraMainActivity activity;

    @Override
    public final void run()
    {
        // flashValue is read when the task runs, not when it is created.
        if(activity.cameraEngine != null && activity.cameraEngine.isFlashValueSupported(activity.flashValue))
        {
            CameraController controller = activity.cameraEngine.cameraController;
            if(controller != null)
                controller.setFlashValue(activity.flashValue);
        }
    }

    FlashValueTask(CameraMainActivity activity)
    {
        this.activity = activity;
    }
}
