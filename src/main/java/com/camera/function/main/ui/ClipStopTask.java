/*
 * Runnable posted with a delay to end a long-press recording: it closes popups, resets the record
 * UI and controls, then stops recording and refreshes the thumbnail when a camera engine exists.
 */
package com.camera.function.main.ui;

final class ClipStopTask implements Runnable
{

    final ShutterLongPressListener listener;

    @Override
    public final void run()
    {
        CameraMainActivity.dismissCurrentPopups();
        listener.activity.resetRecordUi();
        listener.activity.restoreControls();
        if (listener.activity.cameraEngine != null)
        {
            listener.activity.cameraEngine.stopRecord();
            listener.activity.updateThumbnail();
        }
    }

    ClipStopTask(ShutterLongPressListener listener)
    {
        this.listener = listener;
    }
}
