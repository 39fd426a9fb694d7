package com.camera.function.main.ui;

import android.util.SparseArray;

import com.camera.function.main.ui.seekbar.BubbleSeekBar;

final class ExposureSectionTextProvider implements BubbleSeekBar.CustomSectionTextArray {
    final CameraMainActivity activity;
    final int max;
    final int min;

    ExposureSectionTextProvider(CameraMainActivity activity, int max, int min) {
        this.activity = activity;
        this.max = max;
        this.min = min;
    }

    @Override
    public final SparseArray<String> onCustomize() {
        SparseArray<String> labels = new SparseArray<>();
        // Section i is worth (min + i) * exposureStep, for i from 0 through max inclusive.
        for (int i = 0; i <= max; i++) {
            // For example, with min -6 and exposureStep 0.5: i = 0 gives -3.0 and is labelled, while i
            // = 1 gives -2.5 and is not.
            float value = (min + i) * activity.cameraEngine.exposureStep;
            // Only whole values get a section label
            if (Math.abs(value - (int) value) < 0.01f) {
                labels.put(i, String.valueOf(CameraMainActivity.formatExposure(value)));
            }
        }
        return labels;
    }
}
