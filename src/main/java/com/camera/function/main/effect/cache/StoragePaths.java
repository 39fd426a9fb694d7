/*
 * Builds directory paths for local effects, online effects and stickers, each laid out as
 * <base>/OneHwCamera/<name>. The static fields are computed once at class load and use the
 * internal files directory. The getters recompute on every call and prefer the app-specific
 * external files directory when storage is mounted, so a field and its matching getter can return
 * different paths. Loading the class needs CameraApplication.getInstance() to already return an
 * instance, because the static block calls it.
 */
package com.camera.function.main.effect.cache;

import android.os.Environment;

import com.camera.function.main.ui.CameraApplication;

import java.io.File;

public final class StoragePaths {
    /**
     * The shared external storage root captured at class load; it is not refreshed if storage is
     * mounted or removed later.
     */
    public static final String externalStorageDir;
    public static final String localEffectDir;
    public static final String onlineEffectDir;
    public static final String stickerDir;
    static {
        File dir;
        // Any state other than mounted leaves externalStorageDir as an empty string.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = null;
        }
        externalStorageDir = dir != null ? dir.toString() : "";
        // These three fields ignore the mount state and always sit under the internal files
        // directory, e.g. <filesDir>/OneHwCamera/LocalEffect.
        localEffectDir = CameraApplication.getInstance().getFilesDir() + File.separator + "OneHwCamera" + File.separator + "LocalEffect";
        onlineEffectDir = CameraApplication.getInstance().getFilesDir() + File.separator + "OneHwCamera" + File.separator + "OnlineEffect";
        stickerDir = CameraApplication.getInstance().getFilesDir() + File.separator + "OneHwCamera" + File.separator + "Sticker";
    }
    /**
     * Checks the mount state on every call. When storage is mounted it returns
     * <externalFilesDir>/OneHwCamera/LocalEffect. An exception from the external lookup or the
     * state check falls back to <filesDir>/OneHwCamera/LocalEffect.
     */
    public static String getLocalEffectDir() {
        String dirStr;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    dirStr = CameraApplication.getInstance().getExternalFilesDir(null) + File.separator + "OneHwCamera" + File.separator + "LocalEffect";
                } catch (Exception e) {
                    // Reached when the external lookup throws, giving the same internal-files path
                    // used when storage is unmounted.
                    dirStr = CameraApplication.getInstance().getFilesDir() + File.separator + "OneHwCamera" + File.separator + "LocalEffect";
                }
            } else {
                dirStr = CameraApplication.getInstance().getFilesDir() + File.separator + "OneHwCamera" + File.separator + "LocalEffect";
            }
        } catch (Exception e) {
            dirStr = CameraApplication.getInstance().getFilesDir() + File.separator + "OneHwCamera" + File.separator + "LocalEffect";
        }
        return dirStr;
    }

    /**
     * Same fallback order as getLocalEffectDir, ending in OnlineEffect.
     */
    public static String getOnlineEffectDir() {
        String dirStr;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    dirStr = CameraApplication.getInstance().getExternalFilesDir(null) + File.separator + "OneHwCamera" + File.separator + "OnlineEffect";
                } catch (Exception e) {
                    dirStr = CameraApplication.getInstance().getFilesDir() + File.separator + "OneHwCamera" + File.separator + "OnlineEffect";
                }
            } else {
                dirStr = CameraApplication.getInstance().getFilesDir() + File.separator + "OneHwCamera" + File.separator + "OnlineEffect";
            }
        } catch (Exception e) {
            dirStr = CameraApplication.getInstance().getFilesDir() + File.separator + "OneHwCamera" + File.separator + "OnlineEffect";
        }
        return dirStr;
    }

    /**
     * Same fallback order again, ending in Sticker; the three getters differ only in that last
     * segment.
     */
    public static String getStickerDir() {
        String dirStr;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    dirStr = CameraApplication.getInstance().getExternalFilesDir(null) + File.separator + "OneHwCamera" + File.separator + "Sticker";
                } catch (Exception e) {
                    dirStr = CameraApplication.getInstance().getFilesDir() + File.separator + "OneHwCamera" + File.separator + "Sticker";
                }
            } else {
                dirStr = CameraApplication.getInstance().getFilesDir() + File.separator + "OneHwCamera" + File.separator + "Sticker";
            }
        } catch (Exception e) {
            dirStr = CameraApplication.getInstance().getFilesDir() + File.separator + "OneHwCamera" + File.separator + "Sticker";
        }
        return dirStr;
    }
}
