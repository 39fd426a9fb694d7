/*
 * Click handler for the timer button: it closes menus and resets hints, then, unless ActionGuard
 * blocks it, opens or closes the timer panel according to the button's selected state.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.camera.function.main.util.ActionGuard;

final class TimerClickListener implements View.OnClickListener
{

    final CameraMainActivity activity;

    TimerClickListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.closeMenus();
        activity.resetHints();
        if (ActionGuard.isBlocked(Utils.getApp()))
        {
            return;
        }
        // Not selected: showTimerPanel runs and focus refreshes 100 ms later. Selected: hideTimerPanel
        // runs instead.
        if (!activity.timerButton.isSelected())
        {
            CameraMainActivity.showTimerPanel();
            // The delayed FocusRefreshTask runs on the button's view queue and calls
            // focusHelper.refresh only if a helper exists at that moment.
            activity.timerButton.postDelayed(new FocusRefreshTask(this), 100L);
            return;
        } else
        {
            CameraMainActivity.hideTimerPanel();
            return;
        }
    }
}
