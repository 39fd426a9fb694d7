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
     * its minus and plus icons (INVISIBLE). When the front camera is false, a shown adjust bar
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
                activity.exposureSeekBar.setVisibility(View.INVISIBLE);
                activity.exposureMinusIcon.setVisibility(View.INVISIBLE);
                activity.exposurePlusIcon.setVisibility(View.INVISIBLE);
            } else
            {
                activity.exposureSeekBar.setVisibility(View.INVISIBLE);
                activity.exposureMinusIcon.setVisibility(View.INVISIBLE);
                activity.exposurePlusIcon.setVisibility(View.INVISIBLE);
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
