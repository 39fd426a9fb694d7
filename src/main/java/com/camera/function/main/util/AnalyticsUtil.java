/*
 * Passes an event id and label with the context straight to MobclickAgent.onEvent.
 */
package com.camera.function.main.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtil {
    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
