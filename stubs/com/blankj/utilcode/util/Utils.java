package com.blankj.utilcode.util;

import android.app.Application;

/**
 * Stand-in for blankj utilcode's Utils (not served here: its build needs AndroidX), under the
 * shortened name the app calls: a() is getApp(), the running application.
 */
public final class Utils {
    private static Application app;

    public static Application a() {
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
