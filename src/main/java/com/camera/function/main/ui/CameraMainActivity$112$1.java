package com.camera.function.main.ui;

/**
 * Refreshes the focus helper after the delay, skipped while it is null.
 */
final class CameraMainActivity$112$1 implements Runnable
{

    final CameraMainActivity$112 this$1;

    CameraMainActivity$112$1(CameraMainActivity$112 listener)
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
