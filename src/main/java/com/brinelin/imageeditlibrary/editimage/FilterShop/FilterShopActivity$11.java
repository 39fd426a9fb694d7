package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.DialogInterface;

// 有流量弹窗警告
final class FilterShopActivity$11 implements DialogInterface.OnClickListener {
    final FilterShopActivity activity;
    final FilterGroup filterGroup;

    FilterShopActivity$11(FilterShopActivity filtershopactivity, FilterGroup filtergroup) {
        activity = filtershopactivity;
        filterGroup = filtergroup;
    }

    /**
     * Yes button of the mobile-data warning. It marks the group as downloading before starting,
     * matching the wifi path.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
        filterGroup.isDownloading = true;
        FilterShopActivity.startDownload(activity, filterGroup);
    }
}
