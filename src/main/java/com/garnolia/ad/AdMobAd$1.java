package com.garnolia.ad;

import android.content.Intent;

import com.google.android.gms.ads.a;
import com.garnolia.ad.util.Logger;

final class AdMobAd$1 extends a {

    final AdMobAd ad;

    AdMobAd$1(AdMobAd admobad) {
        ad = admobad;
    }

    @Override
    public final void b() {
        super.b();
    }

    @Override
    public final void a(int i) {
        // Marks the ad failed and broadcasts "ad_load_failed" with the code as a String, so
        // receivers read it with getStringExtra; nothing is sent without a context.
        super.a(i);
        ad.status = "fail";
        new StringBuilder("onAdFailedToLoad ").append(ad.toString());
        Logger.log();
        Intent intent = new Intent("ad_load_failed");
        intent.putExtra("ad_load_failed_error_code", String.valueOf(i));
        if (ad.context != null) {
            android.support.v4.content.LocalBroadcastManager.getInstance(ad.context).sendBroadcast(intent);
        }
    }

    @Override
    public final void a() {
        super.a();
        ad.onLoadSuccess();
        if (ad.pendingShow && ad.currentAd != null) {
            ad.currentAd.a.c();
        }
        // Cleared after every successful load, whether or not currentAd existed.
        ad.pendingShow = false;
    }

    @Override
    public final void c() {
        super.c();
        // Start loading the next ad as soon as the current one is closed.
        if (ad.currentAd != null) {
            ad.currentAd.a(new com.google.android.gms.ads.c.a().a());
            // Status becomes "loading" only when a reload was actually started.
            ad.status = "loading";
        }
        android.support.v4.content.LocalBroadcastManager.getInstance(ad.context).sendBroadcast(new Intent("ad_close"));
    }

    @Override
    public final void d() {
        super.d();
    }

    @Override
    public final void e() {
        super.e();
        if (ad.listener != null) {
            ad.listener.onAdClicked(ad);
        }
    }

    @Override
    public final void f() {
        super.f();
    }
}
