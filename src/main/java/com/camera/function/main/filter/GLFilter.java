package com.camera.function.main.filter;

import com.camera.function.main.filter.helper.FilterType;

/**
 * Stand-in for a GL ES filter: it holds which filter it is and makes no GL calls (no shader is
 * compiled; the renderer stand-in draws nothing).
 */
public class GLFilter {
    public final FilterType type;

    public GLFilter(FilterType type) {
        this.type = type;
    }
}
