package com.camera.function.main.ui;

final class TimerPanelCloser implements Runnable {
    final CameraMainActivity activity;

    TimerPanelCloser(CameraMainActivity activity) {
        this.activity = activity;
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
