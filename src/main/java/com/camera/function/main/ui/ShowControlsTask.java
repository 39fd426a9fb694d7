package com.camera.function.main.ui;

import com.ultra.selfie.expert.oppo.camera.R;

final class ShowControlsTask implements Runnable
{

    final CameraMainActivity activity;

    ShowControlsTask(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Restores the bottom controls and mode row to VISIBLE (0). Each is null-checked except
     * indicator_layout, which must exist in the layout.
     */
    @Override
    public final void run()
    {
        if (activity.shutterButton != null)
        {
            activity.shutterButton.setVisibility(0);
        }
        if (activity.galleryButton != null)
        {
            activity.galleryButton.setVisibility(0);
        }
        if (activity.switchButton != null)
        {
            activity.switchButton.setVisibility(0);
        }
        if (activity.modeLayout != null)
        {
            activity.modeLayout.setVisibility(0);
        }
        activity.findViewById(R.id.indicator_layout).setVisibility(0);
    }
}
