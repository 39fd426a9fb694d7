/*
 * Holds share-related state shared across screens, plus two lookups: the apps that accept an image
 * share, and whether the camera's save location is the default one.
 */
package com.base.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.base.common.ShareTarget;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.util.ActionGuard;

import java.util.ArrayList;
import java.util.List;

public class ShareConfig {
    /**
     * Static and mutable, so it is shared process-wide; queryShareTargets returns a fresh list and
     * does not fill this one.
     */
    public static List<ShareTarget> shareTargets = new ArrayList<>();
    public static boolean enteredFromHome;

    /** The installed apps that take an image/* share. */
    public static List<ShareTarget> queryShareTargets(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
        List<ShareTarget> targets = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            // Only the package is kept, so an app with several share activities appears once for
            // each of them.
            targets.add(new ShareTarget(info.activityInfo.packageName));
        }
        return targets;
    }

    /** Whether photos go to DCIM/Camera (true) or DCIM/Oppo Camera. */
    public static boolean isDefaultCameraDir() {
        return ActionGuard.DEFAULT_SAVE_LOCATION.equals(
                new ActionGuard(CameraApplication.getContext()).getStorageLocation());
    }
}
