/*
 * Maps a seek-bar progress value back to an exposure compensation index, applies that index to the
 * camera parameters, and shows the formatted value in two text views. The bounds min and max come
 * from the constructor. After each change, a fresh SeekBarListener is installed on the activity.
 */
package com.camera.function.main.ui;

import com.camera.function.main.ui.seekbar.BubbleSeekBar;

final class ExposureProgressListener implements BubbleSeekBar.OnProgressChangedListener {
    final CameraMainActivity activity;
    /**
     * Number of steps above min: the loop covers indices min through min + max.
     */
    final int max;
    final int min;

    ExposureProgressListener(CameraMainActivity activity, int max, int min) {
        this.activity = activity;
        this.max = max;
        this.min = min;
    }

    @Override
    public final void onProgressChanged(float progress) {
        // Picks the step whose value (min + i) * exposureStep lies within 0.01 of progress and applies
        // exposure index min + i. With min -6 and step 0.5, a progress of -2.0 selects index -4.
        for (int i = 0; i <= max; i++) {
            // Any exception in one step, such as from a null params object, is swallowed, and the
            // loop goes on to the next step.
            try {
                if (activity.cameraEngine != null && Math.abs(progress - ((min + i) * activity.cameraEngine.exposureStep)) < 0.01f) {
                    activity.cameraEngine.params.setExposureIndex(min + i);
                    String exposureText = String.valueOf(CameraMainActivity.formatExposure((min + i) * activity.cameraEngine.exposureStep));
                    // A zero value formatted as "0.0" is shown as "0".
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
