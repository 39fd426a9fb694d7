package com.camera.function.main.ui;

import android.os.Process;

/**
 * Background task that starts the camera thread at a lowered priority.
 */
final class CameraThreadStarter implements Runnable {
    final CameraMainActivity activity;

    CameraThreadStarter(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The background priority applies to the thread running this Runnable, before
        // startCameraThread is called.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        this.activity.startCameraThread();
    }
}
