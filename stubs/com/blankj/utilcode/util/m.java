package com.blankj.utilcode.util;

import android.os.Vibrator;

/** Stand-in for blankj utilcode's VibrateUtils (not served here), under its shortened name: a is its cached Vibrator. */
public final class m {
    public static Vibrator a;
}
