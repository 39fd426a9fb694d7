/*
 * Applies zoom changes from the shutter button's gesture to the camera parameters, shows the
 * resulting zoom value as a tip, and hides the gallery and switch buttons until the gesture ends.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.camera.CameraParams;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.LabelFormatter;

final class ShutterZoomListener implements TakePhotoButton.OnZoomListener
{

    final CameraMainActivity activity;

    ShutterZoomListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onZoomChanged(float zoom)
    {
        CameraParams params = activity.cameraEngine.params;
        // When params is null, the zoom and tip are skipped but the buttons are still hidden.
        if (params != null)
        {
            params.setZoom(zoom);
            activity.showTip("x " + LabelFormatter.format(activity.cameraEngine.getZoomValue()));
        }
        activity.galleryButton.setVisibility(View.INVISIBLE);
        activity.switchButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onZoomGestureEnd()
    {
        // The buttons come back only while panelShown is false, so an open panel keeps them
        // hidden.
        if (!activity.panelShown)
        {
            activity.galleryButton.setVisibility(View.VISIBLE);
            activity.switchButton.setVisibility(View.VISIBLE);
        }
    }
}
