package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' VideoController (the SDK is not served here): i.a is its
 * VideoLifecycleCallbacks, which has nothing to override.
 */
public class i {
    public abstract static class a {
    }
}
