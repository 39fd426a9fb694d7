package com.camera.function.main.ui;

import android.view.View;

import com.blankj.utilcode.util.b;
import com.camera.function.main.util.ActionGuard;

final class EffectCancelClickListener implements View.OnClickListener
{

    final CameraMainActivity this$0;

    EffectCancelClickListener(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * Resets the effect and hides the filter button. The compare view stays only while a filter is
     * applied or filterShown is set.
     */
    @Override
    public final void onClick(View view)
    {
        if (ActionGuard.isBlocked(b.a()))
        {
            return;
        }
        this$0.resetEffect();
        this$0.filterButton.setVisibility(4);
        this$0.compareView.setVisibility(4);
        if (this$0.filterApplied || this$0.filterShown)
        {
            this$0.compareView.setVisibility(0);
        }
    }
}
