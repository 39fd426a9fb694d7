/*
 * Shows a rating prompt with two buttons and keeps its outcome in the default shared preferences:
 * the moment it was shown, and a flag when the user declines for good.
 */
package com.base.common.UI.RateStar;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

/**
 * Asks for a rating. Showing it records key_show_rate_star_dialog_time; "Don't ask again" sets
 * key_dont_show.
 */
public class RateStarDialog {
    public static void show(final Activity activity) {
        // The show time is written before the dialog appears, so it is recorded even if the user
        // leaves without pressing either button.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("key_show_rate_star_dialog_time", System.currentTimeMillis()).apply();
        // Later has no listener, so it only dismisses the dialog and leaves key_dont_show
        // unchanged.
        new AlertDialog.Builder(activity)
                .setMessage("Do you like this app? Please rate it with 5 stars.")
                .setPositiveButton("Later", null)
                .setNegativeButton("Don't ask again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("key_dont_show", true).apply();
                    }
                })
                .show();
    }
}
