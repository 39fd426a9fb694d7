package com.garnolia.ad;

import com.google.android.gms.ads.i;

/**
 * Adds nothing to i.a; behaves exactly like its superclass.
 */
final class AdMobAd$2 extends i.a {}
