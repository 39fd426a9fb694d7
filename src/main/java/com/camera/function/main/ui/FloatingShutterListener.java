/*
 * Forwards a tap on the floating camera button straight to the activity's takePhoto, with no
 * ActionGuard check or analytics.
 */
package com.camera.function.main.ui;

final class FloatingShutterListener implements FloatingCameraButton.OnFloatingClickListener
{

    final CameraMainActivity activity;

    FloatingShutterListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFloatingClick()
    {
        activity.takePhoto();
    }
}
