package com.camera.function.main.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * The application: holds the app context that the whole app reaches statically, and the
 * camera-mode flags that the camera screen's pieces share.
 */
public class CameraApplication extends Application {
    public static Context appContext;
    private static CameraApplication instance;

    public static boolean videoMode;
    public static boolean shortVideoMode;
    public static boolean isVideoMode;
    public static boolean isShortVideoMode;
    public static boolean squareRatioSupported;
    public static boolean squareSupported;
    public static boolean longPressRecord;
    public static boolean recordingStarted;
    public static boolean continuousShooting;
    public static boolean shouldRemoveSceneEffect;
    public static boolean f;
    public static boolean shortClipMode;
    public static boolean quickShotMode;
    public static boolean shortClipRecording;
    public static boolean shortClipPending;
    public static boolean faceEffectEnabled;
    public static boolean faceMakeupEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The device's memory class in MB. */
    public static int getMemoryClass() {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass();
    }
}
