/*
 * Represents the ads that BaseAd.Builder builds for any source other than "admob", and relays
 * their events into BaseAd state. A load is recorded through onLoadSuccess, and a click goes to
 * the listener set through setListener. CloseAdClickListener hides the native ad view, removes it
 * from its parent when there is one, and then runs the caller's own click handler.
 */
package com.garnolia.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnolia.ad.util.Logger;
import com.garnolia.ad.view.MixNativeAdView;

public final class InterstitialAd extends BaseAd {

    private static int instanceCount = -1;
    private boolean closed = false;
    private int displayCount = 0;

    void renderAdView(Context context,
                      ViewGroup parent,
                      View.OnClickListener listener) {
    }

    void bindAdView(Context context,
                    ViewGroup parent,
                    View.OnClickListener listener) {

    }

    void unbindAdView(Context context,
                      ViewGroup parent,
                      View.OnClickListener listener) {

    }

    @Override
    public final void update(Context context) {
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final Object getAd() {
        return null;
    }

    @Override
    public final void destroy() {
        super.destroy();
    }

    /**
     * Sets status "suc" and the load time that isExpired counts from.
     */
    public final void onLoaded() {
        super.onLoadSuccess();
    }

    public final void onDisplayed() {
        Logger.log();
    }

    public final void onClicked() {
        // With no listener set, or after destroy has cleared it, the click is dropped.
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    public final void onImpression() {
    }

    public final void onClosed() {
    }

    public final void onLeftApp() {
    }

    /** Takes the ad view off the screen, then hands the click on to the caller's listener. */
    static final class CloseAdClickListener implements View.OnClickListener {
        final MixNativeAdView adView;
        final View.OnClickListener listener;

        CloseAdClickListener(MixNativeAdView view, View.OnClickListener clickListener) {
            adView = view;
            listener = clickListener;
        }

        @Override
        public final void onClick(View view) {
            // Hiding comes first, so the view leaves the screen even when it has no parent to be
            // removed from.
            adView.setVisibility(View.GONE);
            ViewGroup parent = adView.getAdParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            if (listener != null) {
                // The caller receives the clicked view, not the ad view.
                listener.onClick(view);
            }
        }
    }
}
