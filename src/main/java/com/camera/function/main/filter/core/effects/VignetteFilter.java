package com.camera.function.main.filter.core.effects;

import com.camera.function.main.filter.GLFilter;
import com.camera.function.main.filter.helper.FilterType;

/** Stand-in for the vignette shader: it keeps the strength (0.1 .. 1.0) and makes no GL calls. */
public class VignetteFilter extends GLFilter {
    public float strength = 0.5f;

    public VignetteFilter() {
        super(FilterType.VIGNETTE_FILTER);
    }
}
