/*
 * Runnable that makes the shutter, gallery, switch and non-pro controls and the indicator row
 * visible again on the activity it holds. It changes nothing else, so the code that posts it
 * decides when these controls come back.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.ultra.selfie.expert.oppo.camera.R;

final class ShowControlsTask implements Runnable
{

    final CameraMainActivity activity;

    ShowControlsTask(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Restores the bottom controls and mode row to VISIBLE. Each is null-checked except
     * indicator_layout, which must exist in the layout.
     */
    @Override
    public final void run()
    {
        // The first four views are skipped while null instead of failing, so this can run before
        // they are bound.
        if (activity.shutterButton != null)
        {
            activity.shutterButton.setVisibility(View.VISIBLE);
        }
        if (activity.galleryButton != null)
        {
            activity.galleryButton.setVisibility(View.VISIBLE);
        }
        if (activity.switchButton != null)
        {
            activity.switchButton.setVisibility(View.VISIBLE);
        }
        if (activity.nonProControls != null)
        {
            activity.nonProControls.setVisibility(View.VISIBLE);
        }
        activity.findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
    }
}
