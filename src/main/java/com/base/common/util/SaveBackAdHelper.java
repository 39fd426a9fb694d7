package com.base.common.util;

import android.app.Activity;

import com.garnolia.ad.AdManager;

/** Shows the interstitial preloaded for a slot when a screen is left or entered. */
public class SaveBackAdHelper {
    public static void showAd(Activity activity, String slot, String from) {
        AdManager.getInstance(activity.getApplicationContext()).showAd(activity, slot, null, null);
    }
}
