package com.camera.function.main.ui;

import android.util.SparseArray;

import com.camera.function.main.ui.seekbar.BubbleSeekBar;

final class ExposureSectionTextProvider implements BubbleSeekBar.b {
    final CameraMainActivity activity;
    final int max;
    final int min;

    ExposureSectionTextProvider(CameraMainActivity activity, int i, int i2) {
        this.activity = activity;
        this.max = i;
        this.min = i2;
    }

    @Override
    public final SparseArray<String> a() {
        SparseArray<String> sb = new SparseArray<>();
        // Section i is worth (min + i) * zoomStep, for i from 0 through max inclusive.
        for (int i = 0; i <= max; i++) {
            // For example, with min -6 and zoomStep 0.5: i = 0 gives -3.0 and is labelled, while i
            // = 1 gives -2.5 and is not.
            float value = (min + i) * activity.cameraEngine.zoomStep;
            // Only whole values get a section label
            if (Math.abs(value - (int) value) < 0.01f) {
                sb.put(i, String.valueOf(CameraMainActivity.formatExposure(value)));
            }
        }
        return sb;
    }
}
