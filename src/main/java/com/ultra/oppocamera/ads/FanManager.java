package com.ultra.oppocamera.ads;

import android.app.Activity;
import android.content.Intent;

/**
 * The ad placements of the app's screens. No ad service runs here, so no ad is ever shown:
 * each call goes straight on to what follows the ad.
 */
public class FanManager {
    public static void ShowFullAds(Activity activity, String fanPlacementId, String admobUnitId) {
    }

    public static void showNativeWithNameView(Activity activity, String fanPlacementId, String admobUnitId, String viewIdName) {
    }

    public static void showBannerWithNameView(Activity activity, String fanPlacementId, String admobUnitId, String viewIdName) {
    }

    /** Shows the placement's ad (none here), then starts the activity of the given class name. */
    public static void ShowAndNext(Activity activity, String fanPlacementId, String admobUnitId, String className, int requestCode) {
        activity.startActivity(new Intent().setClassName(activity, className));
    }

    /** Shows the exit ad (none here) in the named view, then ends the activity. */
    public static void ShowExitAds(Activity activity, String fanPlacementId, String admobUnitId, String viewIdName) {
        activity.finish();
    }
}
