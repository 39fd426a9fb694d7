package com.camera.function.main.ui;

import android.view.View;

import com.blankj.utilcode.util.b;
import com.camera.function.main.util.ActionGuard;

final class TimerClickListener implements View.OnClickListener
{

    final CameraMainActivity this$0;

    TimerClickListener(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * Menus and hints close before the check, so they close even when the click returns early.
     */
    @Override
    public final void onClick(View view)
    {
        this$0.closeMenus();
        this$0.resetHints();
        if (ActionGuard.isBlocked(b.a()))
        {
            return;
        }
        // Not selected: showTimerPanel runs and focus refreshes 100 ms later. Selected: hideTimerPanel
        // runs instead.
        if (!this$0.timerButton.isSelected())
        {
            CameraMainActivity.showTimerPanel();
            this$0.timerButton.postDelayed(new FocusRefreshTask(this), 100L);
            return;
        } else
        {
            CameraMainActivity.hideTimerPanel();
            return;
        }
    }
}
