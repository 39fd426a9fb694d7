package com.base.common.util;

import android.app.Activity;

import com.garnolia.ad.AdManager;

/** Counts screen starts in the editor editions; every 20th start may show an interstitial. */
public class InterstitialCounter {
    public static int count;
    public static boolean adDisabled;
    public static boolean adShowing;

    public static void showAd(Activity activity) {
        adShowing = AdManager.getInstance(activity.getApplicationContext()).showAd(activity, "chaye", null, null) != null;
    }
}
