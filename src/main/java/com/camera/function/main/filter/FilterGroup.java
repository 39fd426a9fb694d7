package com.camera.function.main.filter;

import java.util.List;

/**
 * Stand-in for the GL filter chain: the ordered filters, no GL calls. It works on the renderer's
 * own list, so a slot here is the same slot in GLRender.filters.
 */
public class FilterGroup extends GLFilter {
    public final List<GLFilter> filters;

    public FilterGroup(List<GLFilter> filters) {
        super(null);
        this.filters = filters;
    }

    public void replaceFilter(GLFilter filter, int index) {
        filters.set(index, filter);
    }
}
