package com.camera.function.main.ui;

import android.view.View;

import com.ultra.selfie.expert.oppo.camera.R;

final class ExposureLockClickListener implements View.OnClickListener
{

    final CameraMainActivity activity;

    ExposureLockClickListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Toggles exposure lock based on the button's selected state. Locking hides the seek bar and
     * its minus and plus icons (4 = INVISIBLE). When the front camera is false, a shown adjust bar
     * is hidden too.
     */
    @Override
    public final void onClick(View view)
    {
        if (!activity.exposureLockButton.isSelected())
        {
            activity.exposureLockButton.setImageResource(R.drawable.exposure_locked);
            activity.exposureLockButton.setSelected(true);
            if (!activity.cameraParams.isFrontCamera)
            {
                if (activity.isAdjustBarShown())
                {
                    activity.hideAdjustBar();
                }
                activity.exposureSeekBar.setVisibility(4);
                activity.exposureMinusIcon.setVisibility(4);
                activity.exposurePlusIcon.setVisibility(4);
            } else
            {
                activity.exposureSeekBar.setVisibility(4);
                activity.exposureMinusIcon.setVisibility(4);
                activity.exposurePlusIcon.setVisibility(4);
            }
            // Requires settings and cameraEngine to be non-null on this path. Unlocking goes
            // through unlockExposure instead.
            activity.cameraEngine.lockExposure();
            activity.showTip(activity.getResources().getString(R.string.exposure_lock));
            return;
        } else
        {
            activity.unlockExposure();
            return;
        }
    }
}
