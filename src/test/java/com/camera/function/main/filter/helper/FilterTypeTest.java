/*
 * Pins the enum's size, its first and last members and three display names, so adding or
 * reordering constants fails here before it changes which filters the random pick can return.
 */
package com.camera.function.main.filter.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FilterTypeTest {
    @Test
    public void listOrderAndNames() {
        // The random pick takes values()[0..94]: all list entries, never the vignette effect.
        assertEquals(96, FilterType.values().length);
        assertEquals(FilterType.NONE, FilterType.values()[0]);
        assertEquals(95, FilterType.VIGNETTE_FILTER.ordinal());
        assertEquals("Original", FilterTypeHelper.getFilterName(FilterType.NONE));
        assertEquals("Warm 3", FilterTypeHelper.getFilterName(FilterType.WARM_3));
        assertEquals("Rose 7", FilterTypeHelper.getFilterName(FilterType.values()[94]));
    }
}
