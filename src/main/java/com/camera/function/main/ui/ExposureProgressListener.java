package com.camera.function.main.ui;

import com.camera.function.main.ui.seekbar.BubbleSeekBar;

final class ExposureProgressListener implements BubbleSeekBar.c {
    final CameraMainActivity activity;
    final int max;
    final int min;

    ExposureProgressListener(CameraMainActivity activity, int i, int i2) {
        this.activity = activity;
        this.max = i;
        this.min = i2;
    }

    @Override
    public final void a(float progress) {
        // Picks the step whose value (min + i) * zoomStep lies within 0.01 of progress and applies
        // exposure index min + i. With min -6 and step 0.5, a progress of -2.0 selects index -4.
        for (int i = 0; i <= max; i++) {
            // A failure on one step is swallowed so the remaining steps are still checked.
            try {
                if (activity.cameraEngine != null && Math.abs(progress - ((min + i) * activity.cameraEngine.zoomStep)) < 0.01f) {
                    activity.cameraEngine.params.setExposureIndex(min + i);
                    String exposureText = String.valueOf(CameraMainActivity.formatExposure((min + i) * activity.cameraEngine.zoomStep));
                    // "0.0" is shown as "0", matching the label set when the UI is reset.
                    if (exposureText.equals("0.0")) {
                        exposureText = "0";
                    }
                    if (activity.exposureText != null) {
                        activity.exposureText.setText(exposureText);
                    }
                    if (activity.exposureTextHint != null) {
                        activity.exposureTextHint.setText(exposureText);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        activity.setSeekBarListener(activity.new SeekBarListener());
    }
}
