package com.android.billingclient.api;

/** Stand-in for Play Billing's Purchase (obfuscated g; not served here): a() is getSku(). */
public class g {
    private final String sku;

    g(String sku) {
        this.sku = sku;
    }

    public String a() {
        return sku;
    }
}
