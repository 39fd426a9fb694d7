package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (the SDK is not served here), under the shortened
 * names its caller uses: c.a is the Builder, a() builds.
 */
public class c {
    public static class a {
        public c a() {
            return new c();
        }
    }
}
