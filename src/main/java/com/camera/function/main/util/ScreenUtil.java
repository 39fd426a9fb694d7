/*
 * Reads the screen size in pixels from the system-wide display metrics, and treats a navigation
 * bar as present whenever the device reports no permanent menu key.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewConfiguration;

public class ScreenUtil {
    public static boolean translucentStatusBar;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean hasNavigationBar(Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }
}
