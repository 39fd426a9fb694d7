package com.camera.function.main.filter.helper;

import com.camera.function.main.filter.GLFilter;
import com.camera.function.main.filter.core.effects.VignetteFilter;

/** Makes the filter object of a type (the GL stand-ins: no shader is compiled). */
public class FilterFactory {
    public static GLFilter getFilter(FilterType type) {
        if (type == FilterType.VIGNETTE_FILTER) {
            return new VignetteFilter();
        }
        return new GLFilter(type);
    }
}
