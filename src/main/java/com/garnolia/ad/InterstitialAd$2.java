package com.garnolia.ad;

import android.view.View;
import android.view.ViewGroup;

import com.garnolia.ad.view.MixNativeAdView;

final class InterstitialAd$2 implements View.OnClickListener {
    final MixNativeAdView val$adView;
    final View.OnClickListener val$listener;

    InterstitialAd$2(MixNativeAdView mixnativeadview, View.OnClickListener onclicklistener) {
        val$adView = mixnativeadview;
        val$listener = onclicklistener;
    }

    @Override
    public final void onClick(View view) {
        // Hides the ad view before detaching it, so it disappears even when it has no parent; the
        // caller's listener, if any, runs last.
        val$adView.setVisibility(View.GONE);
        ViewGroup viewgroup = val$adView.getAdParent();
        if (viewgroup != null) {
            viewgroup.removeView(val$adView);
        }
        if (val$listener != null) {
            val$listener.onClick(view);
        }
    }
}
