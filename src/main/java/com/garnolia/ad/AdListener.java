package com.garnolia.ad;

/** Told of an ad's events; override what you need. */
public class AdListener {
    public void onAdClicked(BaseAd ad) {
    }
}
