/*
 * Keeps one process-wide set of ads grouped by placement name and hands them out to callers.
 * getInstance builds the single instance lazily under a lock; the constructor starts the
 * background service and calls loadConfig. preload retries loadConfig while no placement is
 * registered, then asks each ad of a placement to update. getAd shuffles a placement's list, moves
 * preferred-source ads forward when a preference is set, and returns the first ready ad. showAd
 * then passes that ad to the show routine that matches its source.
 */
package com.garnolia.ad;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garnolia.ad.service.MixAdIntentService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONException;

public class AdManager {
    public static boolean showAds = true;
    public static boolean logEnabled = true;

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile AdManager instance;

    /**
     * Maps a placement name to its candidate ads. pickAd and getAd reorder these lists in place,
     * so the order changes from call to call.
     */
    private HashMap<String, ArrayList<BaseAd>> adsByPlacement = new HashMap<>();

    private HashMap<String, BaseAd> adCache =
            new HashMap<>();
    private Handler handler;


    /**
     * Ads from this source are moved ahead when several ads share a placement; the value "0" turns
     * that reordering off.
     */
    private String preferredSource = "0";
    /**
     * When false, preload skips updating ads and hasAd reports true without checking any ad.
     */
    private boolean enabled = true;

    /**
     * The outer check avoids taking the lock once the instance exists; the inner check stops two
     * threads that both saw null from building two instances. Only the context from the first call
     * is used.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    private AdManager(Context context) {
        try {
            // Starting the service is best effort: any exception is swallowed and construction
            // continues.
            MixAdIntentService.start(context);
        } catch (Exception e) {
        }

        // new Handler() binds to the calling thread's Looper. The first getInstance call must
        // therefore come from a thread that has one, such as the main thread, or the constructor
        // throws.
        handler = new Handler();

        // loadConfig is called only while no placement is registered; its errors are ignored so
        // construction still finishes.
        if (adsByPlacement.size() == 0) {
            try {
                loadConfig(context);
            } catch (Exception ignored) {
            }
        }
    }

    private void loadConfig(Context context) throws JSONException {
    }

    public final void preload(Context context, String place) {
        // Retrying here lets a failed first attempt recover on a later preload.
        if (adsByPlacement.size() == 0) {
            try {
                loadConfig(context);
            } catch (JSONException ignored) {
            }
        }

        // This check runs after the load attempt, so loadConfig is still called while ads are off.
        if (!enabled) return;

        // An unknown placement yields null, and nothing is updated.
        ArrayList<BaseAd> ads = adsByPlacement.get(place);
        if (ads != null) {
            for (BaseAd ad : ads) {
                ad.update(context);
            }
        }
    }

    /**
     * Returns null for an unknown or empty placement. Otherwise it returns the first ready ad
     * after reordering, or null when no ad is ready.
     */
    private BaseAd pickAd(String place) {
        ArrayList<BaseAd> ads = adsByPlacement.get(place);
        if (ads == null || ads.size() <= 0) {
            return null;
        }
        if (ads.size() > 1) {
            // Collections.sort is stable, so ads of the same source keep their shuffled order.
            // Example: with preferredSource "admob", the shuffled list [fb1, admob1, fb2] becomes
            // [admob1, fb1, fb2].
            Collections.shuffle(ads);
            // Ads from the preferred source go first.
            if (!TextUtils.equals(preferredSource, "0")) {
                Collections.sort(ads, new Comparator<BaseAd>() {
                    @Override
                    public final int compare(BaseAd first, BaseAd second) {
                        if (TextUtils.equals(first.source, second.source)) {
                            return 0;
                        }
                        if (TextUtils.equals(first.source, preferredSource)) {
                            return -1;
                        }
                        return 1;
                    }
                });
            }
        }
        // Readiness is checked on each call, so an ad that is not ready is passed over for the
        // next one in order.
        for (int i = 0; i < ads.size(); i++) {
            BaseAd ad = ads.get(i);
            if (ad.isReady()) {
                return ad;
            }
        }
        return null;
    }

    public final BaseAd getAd(String place) {

        // TextUtils.isEmpty returns true for null, so this branch is taken and the result is
        // whatever pickAd returns.
        if (TextUtils.isEmpty(null)) {
            return pickAd(place);
        }

        ArrayList<BaseAd> ads = adsByPlacement.get(place);
        if (ads == null || ads.size() <= 0) {
            return null;
        }
        if (ads.size() > 1) {
            Collections.shuffle(ads);
            if (!TextUtils.equals(preferredSource, "0")) {
                Collections.sort(ads, new Comparator<BaseAd>() {
                    @Override
                    public final int compare(BaseAd first, BaseAd second) {
                        if (TextUtils.equals(first.source, second.source)) {
                            return 0;
                        }
                        if (TextUtils.equals(first.source, preferredSource)) {
                            return -1;
                        }
                        return 1;
                    }
                });
            }
        }
        for (int i = 0; i < ads.size(); i++) {
            BaseAd ad = ads.get(i);
            if (TextUtils.equals(ad.source, null) && ad.isReady()) {
                return ad;
            }
        }
        return null;
    }

    /**
     * A placement has an ad when at least one entry is ready. Unlike getAd, this does not reorder
     * the list.
     */
    public final boolean hasAd(String place) {
        if (!enabled) return true;

        ArrayList<BaseAd> ads = adsByPlacement.get(place);
        if (ads != null && ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                BaseAd ad = ads.get(i);
                if (ad.isReady()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final BaseAd showAd(Context context,
                               String placement,
                               ViewGroup parent,
                               View.OnClickListener listener) {
        // getAd may return null; then nothing is shown and null is returned.
        BaseAd ad = getAd(placement);
        if (ad != null) {
            String source = ad.source;
            // 255 means no known source: "fb" maps to 0 and "admob" to 1. Any other source matches
            // no case, so nothing is shown, but the ad is still returned.
            char sourceCase = 255;
            int hashCode = source.hashCode();
            // The hash test narrows the match and the equals call confirms it, so a different
            // string with the same hash stays at 255.
            if (hashCode != 3260) {
                if (hashCode == 92668925 && source.equals("admob")) {
                    sourceCase = 1;
                }
            } else {
                if (source.equals("fb")) {
                    sourceCase = 0;
                }
            }
            switch (sourceCase) {
                case 0:
                    showFacebookAd(ad, context, parent, listener);
                    break;
                case 1:
                    // Exceptions from the AdMob path are swallowed; the Facebook call has no such
                    // guard.
                    try {
                        showAdmob(ad, context, parent, listener);
                    } catch (Exception ignored) {
                    }
                    break;
            }
        }
        return ad;
    }

    public final void showAdmob(BaseAd ad,
                                Context context,
                                ViewGroup parent,
                                View.OnClickListener onClickListener) {
    }

    public static void showFacebookAd(BaseAd ad,
                                      Context context,
                                      ViewGroup parent,
                                      View.OnClickListener listener) {
    }

    /** Hands a click on to the caller's listener. */
    static final class ClickForwarder implements View.OnClickListener {
        final AdManager adManager;
        final View.OnClickListener listener;

        ClickForwarder(AdManager manager, View.OnClickListener clickListener) {
            adManager = manager;
            listener = clickListener;
        }

        @Override
        public final void onClick(View view) {
            // A null listener makes the click do nothing.
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }
}
