package com.blankj.utilcode.util;

import android.content.Context;

/** Stand-in for a blankj utilcode helper (not served here), under its shortened name: a() gives the app context. */
public final class b {
    public static Context a() {
        return Utils.a();
    }
}
