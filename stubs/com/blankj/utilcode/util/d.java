package com.blankj.utilcode.util;

import android.content.res.Resources;

/** Stand-in for blankj utilcode's SizeUtils (not served here), under its shortened name: a(dp) is dp2px. */
public final class d {
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
