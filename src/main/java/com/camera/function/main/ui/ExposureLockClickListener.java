package com.camera.function.main.ui;

import android.view.View;

import com.ultra.selfie.expert.oppo.camera.R;

final class ExposureLockClickListener implements View.OnClickListener
{

    final CameraMainActivity this$0;

    ExposureLockClickListener(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * Toggles exposure lock based on the button's selected state. Locking hides the seek bar and
     * its minus and plus icons (4 = INVISIBLE). When the front camera is false, a shown adjust bar
     * is hidden too.
     */
    @Override
    public final void onClick(View view)
    {
        if (!this$0.exposureLockButton.isSelected())
        {
            CameraMainActivity cameramainactivity = this$0;
            cameramainactivity.exposureLockButton.setImageResource(R.drawable.exposure_locked);
            cameramainactivity.exposureLockButton.setSelected(true);
            if (!cameramainactivity.cameraParams.isFrontCamera)
            {
                if (cameramainactivity.isAdjustBarShown())
                {
                    cameramainactivity.hideAdjustBar();
                }
                cameramainactivity.exposureSeekBar.setVisibility(4);
                cameramainactivity.exposureMinusIcon.setVisibility(4);
                cameramainactivity.exposurePlusIcon.setVisibility(4);
            } else
            {
                cameramainactivity.exposureSeekBar.setVisibility(4);
                cameramainactivity.exposureMinusIcon.setVisibility(4);
                cameramainactivity.exposurePlusIcon.setVisibility(4);
            }
            // Requires settings and cameraEngine to be non-null on this path. Unlocking goes
            // through unlockExposure instead.
            cameramainactivity.cameraEngine.lockExposure();
            cameramainactivity.showTip(cameramainactivity.getResources().getString(R.string.exposure_lock));
            return;
        } else
        {
            this$0.unlockExposure();
            return;
        }
    }
}
