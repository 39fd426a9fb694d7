package com.camera.function.main.ui;

/**
 * Runnable that closes popups and resets the preview and controls, and, only when a camera engine
 * exists, reopens the camera and refreshes the camera UI.
 */
final class CameraReopenTask
    implements Runnable
{
	final CameraMainActivity activity;

    @Override
    public final void run()
    {
        CameraMainActivity.dismissCurrentPopups();
        activity.resetPreview();
        activity.resetControls();
        if(activity.cameraEngine != null)
        {
            activity.cameraEngine.reopenCamera();
            activity.refreshCameraUi();
        }
    }

    CameraReopenTask(CameraMainActivity activity)
    {
        this.activity = activity;
    }
}
