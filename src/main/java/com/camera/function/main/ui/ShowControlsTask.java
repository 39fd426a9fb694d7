package com.camera.function.main.ui;

import com.ultra.selfie.expert.oppo.camera.R;

final class ShowControlsTask implements Runnable
{

    final CameraMainActivity this$0;

    ShowControlsTask(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * Restores the bottom controls and mode row to VISIBLE (0). Each is null-checked except
     * indicator_layout, which must exist in the layout.
     */
    @Override
    public final void run()
    {
        if (this$0.shutterButton != null)
        {
            this$0.shutterButton.setVisibility(0);
        }
        if (this$0.galleryButton != null)
        {
            this$0.galleryButton.setVisibility(0);
        }
        if (this$0.switchButton != null)
        {
            this$0.switchButton.setVisibility(0);
        }
        if (this$0.modeLayout != null)
        {
            this$0.modeLayout.setVisibility(0);
        }
        this$0.findViewById(R.id.indicator_layout).setVisibility(0);
    }
}
