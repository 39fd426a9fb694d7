package com.blankj.utilcode.util;

import android.os.Vibrator;

/** Stand-in for blankj utilcode's VibrateUtils (not served here): vibrator is its cached Vibrator. */
public final class VibrateUtils {
    public static Vibrator vibrator;
}
