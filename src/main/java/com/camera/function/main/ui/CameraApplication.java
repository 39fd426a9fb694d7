package com.camera.function.main.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.camera.function.main.billing.PrimeActivity;

/**
 * The application: holds the app context that the whole app reaches statically, and the
 * camera-mode flags that the camera screen's pieces share.
 */
public class CameraApplication extends Application {
    public static Context appContext;
    private static CameraApplication instance;

    public static boolean isVideoMode;
    public static boolean isShortVideoMode;
    public static boolean squareSupported;
    public static boolean longPressRecord;
    public static boolean recordingStarted;
    public static boolean continuousShooting;
    public static boolean shouldRemoveSceneEffect;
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
        // The share page (show_prime_view) and the filter shop (show_vip_activity) open the premium screen.
        IntentFilter primeFilter = new IntentFilter("show_prime_view");
        primeFilter.addAction("show_vip_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                startActivity(new Intent(context, PrimeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }, primeFilter);
        com.camera.function.main.service.NotificationJobService.scheduleNotificationJob(this);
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

    /** The device's memory (RAM) in MB, which the default video size goes by (up to 1024 VGA, up to 2048 HD). */
    public static int getMemoryClass() {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return (int) (info.totalMem / (1024 * 1024));
    }
}
