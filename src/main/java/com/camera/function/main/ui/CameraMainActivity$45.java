package com.camera.function.main.ui;

final class CameraMainActivity$45 implements Runnable {
    final CameraMainActivity activity;

    CameraMainActivity$45(CameraMainActivity cameramainactivity) {
        activity = cameramainactivity;
    }

    /**
     * Calls the static hideTimerPanel; the captured activity is not used.
     */
    @Override
    public final void run()
    {
        CameraMainActivity.hideTimerPanel();
    }
}
