package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import android.os.Process;

/** Stand-in for blankj utilcode's PermissionUtils (not served here): whether the app holds every permission named. */
public final class PermissionUtils {
    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (Utils.getApp().checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
