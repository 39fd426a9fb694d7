/*
 * Turns seek bar progress into a vignette strength and stores it on the vignette filter and on the
 * GL renderer. When the renderer's current filter is in its filter list, it puts the vignette
 * filter at that position in the filter group.
 */
package com.camera.function.main.ui;

import android.widget.SeekBar;

import com.camera.function.main.filter.core.effects.VignetteFilter;
import com.camera.function.main.filter.helper.FilterFactory;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.GLRender;

final class VignetteSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final CameraMainActivity activity;

	VignetteSeekBarListener(CameraMainActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		GLRender render = activity.glRender;
		// Progress p maps to (p + 1) / 10, so 0 gives 0.1 and 9 gives 1.0; the + 1 keeps the
		// strength above zero.
		float strength = (progress + 1) / 10f;
		VignetteFilter filter = (VignetteFilter) FilterFactory
				.getFilter(FilterType.VIGNETTE_FILTER);
		filter.strength = strength;
		// The renderer keeps the strength even when the filter group is left unchanged below.
		render.vignetteStrength = strength;
		// replace the filter in place only if it is part of the active chain
		int index = render.filters.indexOf(render.currentFilter);
		if (index != -1) {
			render.filterGroup.replaceFilter(filter, index);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
