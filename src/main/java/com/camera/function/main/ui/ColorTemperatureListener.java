/*
 * Turns a color-temperature slider value into a preview setting and, unless preferences are
 * locked, saves the raw slider value rather than the converted one.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.camera.function.main.ui.module.ColorTemperatureSeekBar.OnColorTemperatureChangeListener;

final class ColorTemperatureListener implements OnColorTemperatureChangeListener
{
	final CameraMainActivity activity;

	@Override
	public final void onColorTemperatureChanged(int value) 
	{
		// Values below 50 map to a narrower range than values above it
		if (value < 50)
		{
			// Values from 0 to 49 give -0.3 up to just under 0; for example 20 gives (20 - 50) * 3
			// / 500 = -0.18.
			activity.cameraView.setColorTemperature((value - 50.0f) * 3f / 500);
		} else
		{
			// From 50 the slope doubles: 50 gives 0, and 100 would give 50 * 3 / 250 = 0.6.
			activity.cameraView.setColorTemperature((value - 50.0f) * 3f / 250);
		}
		if (!activity.isPreferenceLocked())
		{
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
			editor.putInt("preference_color_temperature_value", value);
			editor.apply();
		}
	}

	ColorTemperatureListener(CameraMainActivity activity)
	{
		this.activity = activity;
	}
}
