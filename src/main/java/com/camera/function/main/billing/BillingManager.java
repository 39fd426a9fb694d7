/*
 * Wraps a Play Billing client bound to one activity. purchase starts the buy flow for a sku, the
 * client reports results back to this object, and successful updates are passed on to the
 * listener. After release the client is gone, and purchase does nothing.
 */
package com.camera.function.main.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.g;
import com.base.common.toast.ToastUtil;

import java.util.List;

/** Buys the premium skus through Play Billing and hands the completed purchases to its listener. */
public class BillingManager implements PurchasesUpdatedListener {
    public interface PurchaseListener {
        void onPurchasesUpdated(List<g> purchases);
    }

    private final Activity activity;
    private final PurchaseListener listener;
    private BillingClient billingClient;

    public BillingManager(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
    }

    /** skuType is "subs" or "inapp". */
    public void purchase(String sku, String skuType) {
        if (billingClient == null) {
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build();
        // Any response other than OK only shows a toast, and no purchase flow opens.
        if (billingClient.launchBillingFlow(activity, params) != BillingClient.BillingResponse.OK) {
            ToastUtil.makeText(activity, "Purchase is not available").show();
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<g> purchases) {
        // Cancelled or failed results are dropped, so the listener hears only OK updates.
        if (responseCode == BillingClient.BillingResponse.OK && listener != null) {
            listener.onPurchasesUpdated(purchases);
        }
    }

    public void release() {
        if (billingClient != null) {
            billingClient.endConnection();
            // Cleared so that purchase and release do nothing afterward.
            billingClient = null;
        }
    }
}
