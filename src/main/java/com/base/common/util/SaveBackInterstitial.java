package com.base.common.util;

import android.app.Activity;

import com.garnolia.ad.AdManager;

/** The editor editions' interstitial after a save. */
public class SaveBackInterstitial {
    public static void showAd(Activity activity, String slot) {
        AdManager.getInstance(activity.getApplicationContext()).showAd(activity, slot, null, null);
    }
}
