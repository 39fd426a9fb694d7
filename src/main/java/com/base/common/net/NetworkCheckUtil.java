/*
 * Answers connectivity questions from the active network that ConnectivityManager reports; a
 * missing service or no active network counts as unavailable and as not mobile.
 */
package com.base.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheckUtil {
    public static boolean isNetworkUnavailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null || !info.isConnected();
    }

    /** Connected, and only through mobile data. */
    public static boolean isOnlyMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the system returns no ConnectivityManager, so both checks treat that case like
        // having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
