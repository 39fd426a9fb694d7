package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * Stand-in for Play Billing's BillingClient (the library is not served and the billing service
 * cannot run here): it answers unpaid, so no purchase ever completes. Only a test sets
 * {@link #paid}; then a launched purchase completes with the asked sku.
 */
public class BillingClient {
    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    /** Set only by tests: purchases complete. */
    public static boolean paid;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!paid) {
            return BillingResponse.BILLING_UNAVAILABLE;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(new g(params.getSku())));
            }
        });
        return BillingResponse.OK;
    }

    public void endConnection() {
    }
}
