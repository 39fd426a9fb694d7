/*
 * Turns the parsed shop data into FilterGroup objects, prefixing each group's path with the filter
 * server read once from preferences; null data or a null group list leaves the list empty.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterShopData;
import com.camera.function.main.ui.CameraApplication;

import java.util.ArrayList;

/** The shop's groups, their paths resolved against the filter server setting. No data gives no groups. */
public class FilterShopModel {
    public final ArrayList<FilterGroup> filterGroups = new ArrayList<>();

    public FilterShopModel(JsonFilterShopData data) {
        if (data == null || data.filterGroups == null) {
            return;
        }
        String server = FilterShop.getServerUrl(CameraApplication.getContext());
        for (JsonFilterShopData.Group json : data.filterGroups) {
            FilterGroup group = new FilterGroup();
            group.name = json.name;
            group.flag = json.flag;
            group.size = json.size;
            group.filterSize = json.size;
            // This is plain string joining: server S and path P give SP, so any separator between
            // them must already be part of one or the other.
            group.url = server + json.url;
            filterGroups.add(group);
        }
    }
}
