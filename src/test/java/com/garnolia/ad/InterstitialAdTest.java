package com.garnolia.ad;

import org.junit.Test;

import static org.junit.Assert.assertSame;

public class InterstitialAdTest {
    @Test
    public void aClickReachesTheListenersOverride() {
        final BaseAd[] clicked = new BaseAd[1];
        InterstitialAd ad = new InterstitialAd();
        ad.setListener(new AdListener() {
            @Override
            public void onAdClicked(BaseAd a) {
                super.onAdClicked(a);
                clicked[0] = a;
            }
        });
        ad.onClicked();
        assertSame(ad, clicked[0]);
    }
}
