/*
 * Click handler that flips the static fullScreenRatio flag between full screen and the 4x3 icon's
 * ratio, updates the icon, clears ratioChanged and calls applyRatio. It acts only when
 * IndicatorState's current index is 3.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

final class RatioClickListener implements View.OnClickListener
{

    final CameraMainActivity activity;

    RatioClickListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (IndicatorState.getCurrentIndex() != 3)
        {
            return;
        }
        // With an effect applied, the filter button is clicked programmatically first, so its own
        // click handler runs before the ratio changes.
        if (activity.effectApplied && activity.filterButton != null)
        {
            activity.filterButton.performClick();
        }
        if (!CameraMainActivity.fullScreenRatio)
        {
            activity.ratioButton.setImageResource(R.drawable.ic_ratio_fs);
            CameraMainActivity.fullScreenRatio = true;
            activity.ratioChanged = false;
            activity.applyRatio();
            return;
        } else
        {
            activity.ratioButton.setImageResource(R.drawable.ic_ratio_4x3);
            CameraMainActivity.fullScreenRatio = false;
            activity.ratioChanged = false;
            activity.applyRatio();
            return;
        }
    }
}
