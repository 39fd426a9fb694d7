package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's PurchasesUpdatedListener (not served here). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<g> purchases);
}
