package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad (the SDK is not served here), as its caller uses it:
 * a(AdRequest) loads, the field a's c() shows. It never has an ad: a load does nothing.
 */
public class AdView {
    public final AdView a = this;

    public void a(c request) {
    }

    public void c() {
    }
}
