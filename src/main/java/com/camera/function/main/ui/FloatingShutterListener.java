package com.camera.function.main.ui;

final class FloatingShutterListener implements FloatingCameraButton.OnFloatingClickListener
{

    final CameraMainActivity this$0;

    FloatingShutterListener(CameraMainActivity cameramainactivity)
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
