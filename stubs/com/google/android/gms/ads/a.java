package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (the SDK is not served here), under the shortened
 * name its caller uses: a() loaded, a(int) failed, b() opened, c() closed, d() left the app,
 * e() clicked, f() impression. No ad ever loads, so none of these is called.
 */
public abstract class a {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }
}
