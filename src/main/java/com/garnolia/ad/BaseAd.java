/*
 * Holds the state that every ad shares: source, placement, type, unit id, load status and load
 * time, plus a listener that subclasses call on events. Subclasses override update, isReady and
 * getAd. onLoadSuccess and isExpired track when a load last succeeded. The Builder checks its
 * fields and chooses the concrete subclass from the source.
 */
package com.garnolia.ad;

import android.content.Context;
import android.text.TextUtils;

import com.garnolia.ad.util.Logger;

public class BaseAd {

    /**
     * 广告来源: facebook、admob
     */
    public String source = "fb";
    /**
     * 广告的显示位置
     */
    String placement = "Boost";
    String adUnitId;

    /*广告类型*/
    protected String type = "interstitial";

    /*广告加载状态*/
    protected String status = "none";

    long loadTimeout = -1;

    /**
     * Set by onLoadSuccess. -1 means no successful load yet, which isExpired treats as expired.
     */
    private long loadedAt = -1;

    /**
     * setListener forwards to this ad too, so a listener set on a child also reaches its whole
     * parent chain.
     */
    protected BaseAd parent;

    public boolean unified = true;

    protected AdListener listener;

    public void update(Context context) {
        Logger.log();
    }

    public boolean isReady() {
        Logger.log();
        return false;
    }

    public Object getAd() {
        Logger.log();
        return null;
    }

    /**
     * Status "suc" and the current time are stored together, so isExpired counts from this moment.
     */
    public final void onLoadSuccess() {
        status = "suc";
        Logger.log();
        loadedAt = System.currentTimeMillis();
        if (TextUtils.equals(placement, "setting")
                || TextUtils.equals(placement, "edit_mode")) {
            System.currentTimeMillis();
        }
    }

    /**
     * Dropping the listener stops later events from reaching the caller; subclasses call this from
     * their own destroy.
     */
    public void destroy() {
        Logger.log();
        listener = null;
    }

    // An ad that was never loaded or was loaded more than 30 minutes ago counts as expired.
    protected final boolean isExpired() {
        // Example: 31 minutes after a load the gap is 1,860,000 ms, which is above 1,800,000, so
        // the ad is expired. At exactly 30 minutes it is not expired, because the test is strict.
        return loadedAt < 0 || System.currentTimeMillis() - loadedAt > 30 * 60 * 1000;
    }

    @Override
    public String toString() {
        // With the default values this gives " place:Boost source:fb Type:interstitial
        // unify:true".
        return " place:" + placement
                + " source:" + source
                + " Type:" + type
                + " unify:" + unified;
    }

    public final String getType() {
        return type;
    }

    public final void setParent(BaseAd parent) {
        this.parent = parent;
    }

    /**
     * The parent is updated first, recursively up the chain, and then this ad.
     */
    public final void setListener(AdListener listener) {
        if (parent != null) {
            parent.setListener(listener);
        }
        this.listener = listener;
    }

    protected static final class Builder {
        String source;
        String adUnitId;
        String placement;
        String type;
        boolean unify;

        /**
         * Returns null when any field is empty or the unit id is "0". "admob" builds an AdMobAd;
         * any other source, such as "fb", builds an InterstitialAd.
         */
        final BaseAd build() {
            if (TextUtils.isEmpty(source)
                    || TextUtils.isEmpty(adUnitId)
                    || TextUtils.isEmpty(placement)
                    || TextUtils.isEmpty(type)
                    || TextUtils.equals(adUnitId, "0")) {
                return null;
            }
            BaseAd ad;
            if (TextUtils.equals(source, "admob")) {
                ad = new AdMobAd();
            } else {
                ad = new InterstitialAd();
            }
            ad.adUnitId = adUnitId;
            ad.source = source;
            ad.placement = placement;
            ad.type = type;
            ad.unified = unify;
            return ad;
        }
    }
}
