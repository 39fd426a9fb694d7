package com.camera.function.main.ui;

/**
 * Refreshes the focus helper after the delay, skipped while it is null.
 */
final class FocusRefreshTask implements Runnable
{

    final TimerClickListener this$1;

    FocusRefreshTask(TimerClickListener listener)
    {
        this$1 = listener;
    }

    @Override
    public final void run()
    {
        if (this$1.this$0.focusHelper != null)
        {
            this$1.this$0.focusHelper.refresh();
        }
    }
}
