package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' VideoController (the SDK is not served here): its
 * VideoLifecycleCallbacks has nothing to override.
 */
public class VideoController {
    public abstract static class VideoLifecycleCallbacks {
    }
}
