package com.camera.function.main.ui;

final class CameraMainActivity$125 implements FloatingCameraButton.OnFloatingClickListener
{

    final CameraMainActivity this$0;

    CameraMainActivity$125(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * Takes a photo directly, without the shutter's debounce or analytics.
     */
    @Override
    public final void onFloatingClick()
    {
        this$0.takePhoto();
    }
}
