/*
 * Converts density-independent pixels to pixels by the display density; at density 2.0, 16 dp
 * becomes 32 px.
 */
package com.brinelin.imageeditlibrary.editimage.utils;

import android.content.Context;

public class DensityUtil {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
