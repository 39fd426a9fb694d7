package com.garnolia.ad;

import com.google.android.gms.ads.VideoController;

/**
 * Adds nothing to VideoController.VideoLifecycleCallbacks; behaves exactly like its superclass.
 */
final class AdMobAd$2 extends VideoController.VideoLifecycleCallbacks {}
