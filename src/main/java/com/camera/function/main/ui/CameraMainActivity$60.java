package com.camera.function.main.ui;

final class CameraMainActivity$60
    implements Runnable
{
	final CameraMainActivity activity;

    @Override
    public final void run()
    {
        // Preview and controls are reset even without an engine; reopen and refresh run only when
        // cameraEngine exists.
        CameraMainActivity.dismissCurrentPopups();
        activity.resetPreview();
        activity.resetControls();
        if(activity.cameraEngine != null)
        {
            activity.cameraEngine.reopenCamera();
            activity.refreshCameraUi();
        }
    }

    CameraMainActivity$60(CameraMainActivity cameramainactivity)
    {
        activity = cameramainactivity;
    }
}
