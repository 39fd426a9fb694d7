package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad (the SDK is not served here), as its caller uses it:
 * loadAd(AdRequest) loads, show() shows. It never has an ad: a load does nothing.
 */
public class AdView {
    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
