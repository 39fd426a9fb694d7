package com.blankj.utilcode.util;

import android.content.res.Resources;

/** Stand-in for blankj utilcode's SizeUtils (not served here): dp2px(dp). */
public final class SizeUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
