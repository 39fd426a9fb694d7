/*
 * Runnable posted by TimerClickListener 100 ms after the timer panel opens; it calls
 * focusHelper.refresh only when a focus helper exists.
 */
package com.camera.function.main.ui;

final class FocusRefreshTask implements Runnable
{

    final TimerClickListener listener;

    FocusRefreshTask(TimerClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        if (listener.activity.focusHelper != null)
        {
            listener.activity.focusHelper.refresh();
        }
    }
}
