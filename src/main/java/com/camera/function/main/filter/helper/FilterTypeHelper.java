/*
 * Gives each filter type its display name: fixed names for NONE and VIGNETTE_FILTER, otherwise the
 * constant name in readable case.
 */
package com.camera.function.main.filter.helper;

import java.util.Locale;

public class FilterTypeHelper {
    /** NONE -> "Original", WARM_3 -> "Warm 3", VIGNETTE_FILTER -> "Vignette". */
    public static String getFilterName(FilterType type) {
        switch (type) {
            case NONE:
                return "Original";
            case VIGNETTE_FILTER:
                return "Vignette";
            default:
                String name = type.name().replace('_', ' ');
                // DAWN_8 becomes "DAWN 8", then "D" plus "awn 8"; Locale.US keeps the lowercasing
                // independent of the device language.
                return name.charAt(0) + name.substring(1).toLowerCase(Locale.US);
        }
    }
}
