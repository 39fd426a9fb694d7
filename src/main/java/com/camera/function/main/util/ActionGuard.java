package com.camera.function.main.util;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Two jobs under one name: a click guard (a second click within CLICK_INTERVAL is ignored) and the
 * photo folder, DCIM/&lt;preference_save_location&gt;, which the settings screen chooses.
 */
public class ActionGuard {
    public static final String KEY_SAVE_LOCATION = "preference_save_location";
    public static final String DEFAULT_SAVE_LOCATION = "Camera";
    private static final long CLICK_INTERVAL = 500;
    private static long lastClickTime = -CLICK_INTERVAL;

    private final Context context;

    public ActionGuard(Context context) {
        this.context = context;
    }

    /** True when this click comes too soon after the last one and is to be ignored. */
    public static boolean isBlocked(Context context) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** The name of the folder under DCIM where photos and videos are saved. */
    public String getStorageLocation() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_SAVE_LOCATION, DEFAULT_SAVE_LOCATION);
    }

    public static File getStorageDir(String location) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), location);
        dir.mkdirs();
        return dir;
    }
}
