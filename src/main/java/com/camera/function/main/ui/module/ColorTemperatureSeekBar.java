/*
 * Extends SeekBar and listens to its own changes, relaying every progress value to an optional
 * OnColorTemperatureChangeListener.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The colour temperature slider: 0..100, 50 neutral; every change is reported to the listener. */
public class ColorTemperatureSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private OnColorTemperatureChangeListener listener;

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        // Set before the bar registers itself, so this starting value is never reported.
        setProgress(50);
        // Calling setOnSeekBarChangeListener again from outside would replace this registration
        // and end the relaying.
        setOnSeekBarChangeListener(this);
    }

    public void setOnColorTemperatureChangeListener(OnColorTemperatureChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Drags and setProgress calls both land here; fromUser is not checked.
        if (listener != null) {
            listener.onColorTemperatureChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface OnColorTemperatureChangeListener {
        void onColorTemperatureChanged(int value);
    }
}
