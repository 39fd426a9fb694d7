package com.camera.function.main.info;

import android.content.Context;

/**
 * The advertising id for the debug panel. No advertising-id service runs in this app, so there is
 * none to return: null, which makes the panel show the ANDROID_ID instead. It never blocks.
 */
public class AdvertisingIdProvider {
    public static String getAdvertisingId(Context context) {
        return null;
    }
}
