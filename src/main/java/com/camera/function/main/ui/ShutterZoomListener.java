package com.camera.function.main.ui;

import com.camera.function.main.camera.CameraParams;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.LabelFormatter;

final class ShutterZoomListener implements TakePhotoButton.OnZoomListener
{

    final CameraMainActivity this$0;

    ShutterZoomListener(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * Zoom applies only when camera params exist, and the tip reads "x " plus the engine's
     * formatted zoom.
     */
    @Override
    public final void onZoomChanged(float f)
    {
        CameraParams cameraparams = this$0.cameraEngine.params;
        if (cameraparams != null)
        {
            cameraparams.setZoom(f);
            this$0.showTip((new StringBuilder("x ")).append(LabelFormatter.format(this$0.cameraEngine.getZoomValue())).toString());
        }
        // Gallery and switch buttons hide on every change, even without params.
        this$0.galleryButton.setVisibility(4);
        this$0.switchButton.setVisibility(4);
    }

    @Override
    public final void onZoomGestureEnd()
    {
        // They come back only if no panel is shown.
        if (!this$0.panelShown)
        {
            this$0.galleryButton.setVisibility(0);
            this$0.switchButton.setVisibility(0);
        }
    }
}
