package com.blankj.utilcode.util;

import android.content.Context;
import android.os.Vibrator;

/** Stand-in for blankj utilcode's VibrateUtils (not served here): vibrate(milliseconds) on the app's cached Vibrator. */
public final class VibrateUtils {
    private static Vibrator vibrator;

    public static void vibrate(long milliseconds) {
        Vibrator vibrator = getVibrator();
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    private static Vibrator getVibrator() {
        if (vibrator == null) {
            vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }
}
