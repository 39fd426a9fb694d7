package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.view.View;

//关闭Prime视图
final class FilterShopActivity$4 implements android.view.View.OnClickListener {
    final FilterShopActivity activity;

    FilterShopActivity$4(FilterShopActivity filtershopactivity) {
        activity = filtershopactivity;
    }

    @Override
    public final void onClick(View view) {
        // 8 is View.GONE. The banner stays hidden only until the next upward scroll shows it
        // again.
        activity.primeBanner.setVisibility(8);
    }
}
