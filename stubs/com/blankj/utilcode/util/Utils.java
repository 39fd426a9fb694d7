package com.blankj.utilcode.util;

import android.app.Application;

/**
 * Stand-in for blankj utilcode's Utils (not served here: its build needs AndroidX): getApp() is the
 * running application.
 */
public final class Utils {
    private static Application app;

    public static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return app;
    }
}
