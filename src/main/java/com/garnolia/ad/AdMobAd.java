package com.garnolia.ad;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public final class AdMobAd extends BaseAd {
    AdView currentAd;

    /**
     * When true, the load callback in AdMobAd$1 acts on currentAd once loading succeeds, then
     * clears this flag.
     */
    boolean pendingShow = false;

    Context context;

    @Override
    public final void update(Context context) {
    }

    @Override
    public final boolean isReady() {
        // BaseAd.isReady logs and always returns false.
        return super.isReady();
    }

    @Override
    public final Object getAd() {
        return null;
    }

    @Override
    public final void destroy() {
        super.destroy();
    }

    public final void onAdLoaded() {
        onLoadSuccess();
    }

    public final void onAdDisplayed() {
    }

    public final void onAdClicked() {

    }

    public final void onAdOpened() {

    }

    public final void onAdClosed() {

    }

    public final void onAdLeftApplication() {
    }

    public final void onLoadFailed(int error) {
        status = "fail";
    }
}
