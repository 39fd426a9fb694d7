package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.base.common.util.AppEdition;

/**
 * Scrolling up (dy < 0) shows the banner (0 is View.VISIBLE) unless ads are removed or the user
 * has monthly prime. Scrolling down or dy == 0 hides it. Editions without a prime banner are left
 * untouched.
 */
final class FilterShopActivity$5 extends RecyclerView.OnScrollListener {
    final FilterShopActivity activity;

    FilterShopActivity$5(FilterShopActivity filtershopactivity) {
        activity = filtershopactivity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerview, int dx, int dy) {
        if (dy < 0) {
            if (!AppEdition.isPaidEdition(activity.getPackageName()) && !AppEdition.isNoPrimeEdition(activity.getPackageName()) && !AppEdition.isNoBannerEdition(activity.getPackageName())) {
                if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
                    activity.primeBanner.setVisibility(8);
                    return;
                }
                activity.primeBanner.setVisibility(0);
            }
        } else if (!AppEdition.isPaidEdition(activity.getPackageName()) && !AppEdition.isNoPrimeEdition(activity.getPackageName()) && !AppEdition.isNoBannerEdition(activity.getPackageName()) && activity.primeBanner != null) {
            activity.primeBanner.setVisibility(8);
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerview, int newState) {
    }

}
