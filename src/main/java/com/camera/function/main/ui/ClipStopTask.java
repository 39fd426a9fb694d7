package com.camera.function.main.ui;

/**
 * Delayed stop for a long-press recording: resets the record UI, restores controls, then stops and
 * updates the thumbnail if the engine exists.
 */
final class ClipStopTask implements Runnable
{

    final ShutterLongPressListener this$1;

    @Override
    public final void run()
    {
        CameraMainActivity.dismissCurrentPopups();
        this$1.this$0.resetRecordUi();
        this$1.this$0.restoreControls();
        if (this$1.this$0.cameraEngine != null)
        {
            this$1.this$0.cameraEngine.stopRecord();
            this$1.this$0.updateThumbnail();
        }
    }

    ClipStopTask(ShutterLongPressListener listener)
    {
        this$1 = listener;
    }
}
