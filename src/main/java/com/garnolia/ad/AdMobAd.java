/*
 * Wraps an AdMob ad view and turns its lifecycle events into the shared BaseAd state.
 * AdMobAdListener receives the SDK callbacks. A load marks the ad successful and shows it if a
 * show was requested. A failure marks the ad failed and broadcasts the error code locally. A close
 * starts the next load and broadcasts the close. Clicks go to the listener set through
 * BaseAd.setListener.
 */
package com.garnolia.ad;

import android.content.Context;
import android.content.Intent;

import com.garnolia.ad.util.Logger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;

public final class AdMobAd extends BaseAd {
    /**
     * This is the view the listener shows and reloads; each of those uses checks it for null
     * first.
     */
    AdView currentAd;

    /**
     * When true, the load callback in AdMobAdListener acts on currentAd once loading succeeds, then
     * clears this flag.
     */
    boolean pendingShow = false;

    /**
     * Used for the local broadcasts; the failure broadcast is skipped when this is null.
     */
    Context context;

    @Override
    public final void update(Context context) {
    }

    @Override
    public final boolean isReady() {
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

    /**
     * Marks the ad as failed without sending the broadcast that the SDK listener sends.
     */
    public final void onLoadFailed(int error) {
        status = "fail";
    }

    static final class AdMobAdListener extends com.google.android.gms.ads.AdListener {

        final AdMobAd ad;

        AdMobAdListener(AdMobAd owner) {
            ad = owner;
        }

        @Override
        public final void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            ad.status = "fail";
            Logger.log();
            // LocalBroadcastManager delivers only to receivers registered in this process.
            Intent intent = new Intent("ad_load_failed");
            intent.putExtra("ad_load_failed_error_code", String.valueOf(errorCode));
            if (ad.context != null) {
                android.support.v4.content.LocalBroadcastManager.getInstance(ad.context).sendBroadcast(intent);
            }
        }

        @Override
        public final void onAdLoaded() {
            super.onAdLoaded();
            // Success is recorded first, so status is "suc" and the load time is fresh before the
            // view is shown.
            ad.onLoadSuccess();
            if (ad.pendingShow && ad.currentAd != null) {
                ad.currentAd.show();
            }
            // The flag is cleared even when nothing was shown, so a reload after a close does not
            // show the ad by itself.
            ad.pendingShow = false;
        }

        @Override
        public final void onAdClosed() {
            super.onAdClosed();
            // Start loading the next ad as soon as the current one is closed.
            if (ad.currentAd != null) {
                ad.currentAd.loadAd(new AdRequest.Builder().build());
                // Status stays "loading" until onAdLoaded sets "suc" or onAdFailedToLoad sets
                // "fail".
                ad.status = "loading";
            }
            // The close broadcast is sent whether or not a reload started.
            android.support.v4.content.LocalBroadcastManager.getInstance(ad.context).sendBroadcast(new Intent("ad_close"));
        }

        @Override
        public final void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public final void onAdClicked() {
            super.onAdClicked();
            // The listener receives this AdMobAd, not the SDK view; without a listener the click
            // is ignored.
            if (ad.listener != null) {
                ad.listener.onAdClicked(ad);
            }
        }

        @Override
        public final void onAdImpression() {
            super.onAdImpression();
        }
    }

    /**
     * Adds nothing to VideoController.VideoLifecycleCallbacks; behaves exactly like its
     * superclass.
     */
    static final class VideoCallbacks extends VideoController.VideoLifecycleCallbacks {}
}
