package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.Context;
import android.preference.PreferenceManager;

import com.brinelin.imageeditlibrary.R;

import java.io.File;
import java.util.ArrayList;

public class FilterShop {
    /** The preference that names the filter server; the string resource of that name is its default. */
    public static final String SERVER_KEY = "filter_shop_server";

    public static String getServerUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SERVER_KEY, context.getString(R.string.filter_shop_server));
    }

    /** The addresses to download for the group. */
    public static ArrayList<String> getFilterGroupUrls(FilterGroup filterGroup) {
        ArrayList<String> urls = new ArrayList<>();
        if (filterGroup.url != null && filterGroup.url.length() > 0) {
            urls.add(filterGroup.url);
        }
        return urls;
    }

    public static String getFilterGroupDir(String saveDir, String flag) {
        return saveDir + File.separator + flag;
    }
}
