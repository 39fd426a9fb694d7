package com.garnolia.ad;

import android.content.Intent;

import com.garnolia.ad.util.Logger;
import com.google.android.gms.ads.AdRequest;

final class AdMobAd$1 extends com.google.android.gms.ads.AdListener {

    final AdMobAd ad;

    AdMobAd$1(AdMobAd admobad) {
        ad = admobad;
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // Marks the ad failed and broadcasts "ad_load_failed" with the code as a String, so
        // receivers read it with getStringExtra; nothing is sent without a context.
        super.onAdFailedToLoad(errorCode);
        ad.status = "fail";
        new StringBuilder("onAdFailedToLoad ").append(ad.toString());
        Logger.log();
        Intent intent = new Intent("ad_load_failed");
        intent.putExtra("ad_load_failed_error_code", String.valueOf(errorCode));
        if (ad.context != null) {
            android.support.v4.content.LocalBroadcastManager.getInstance(ad.context).sendBroadcast(intent);
        }
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        ad.onLoadSuccess();
        if (ad.pendingShow && ad.currentAd != null) {
            ad.currentAd.show();
        }
        // Cleared after every successful load, whether or not currentAd existed.
        ad.pendingShow = false;
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        // Start loading the next ad as soon as the current one is closed.
        if (ad.currentAd != null) {
            ad.currentAd.loadAd(new AdRequest.Builder().build());
            // Status becomes "loading" only when a reload was actually started.
            ad.status = "loading";
        }
        android.support.v4.content.LocalBroadcastManager.getInstance(ad.context).sendBroadcast(new Intent("ad_close"));
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        if (ad.listener != null) {
            ad.listener.onAdClicked(ad);
        }
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
    }
}
