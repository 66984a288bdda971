// Stand-in for Google Play Billing's client (com.android.billingclient:billing is not served here).
// It answers as the store would, on this machine: the catalogue is empty and every purchase ends
// USER_CANCELED (unpaid), unless a test's own call lists a product in `catalogue` or sets
// `nextPurchaseState` (Purchase.PurchaseState.PURCHASED or PENDING) for the next purchase alone.
// Its answer to a purchase reaches the app through the client connected last, until that one ends.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    // product id -> price
    public static final Map<String, String> catalogue = new HashMap<>();
    // 0: the next purchase is cancelled
    public static int nextPurchaseState = 0;

    private static BillingClient connected;

    private PurchasesUpdatedListener listener;

    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return this;
    }

    public BillingClient enablePendingPurchases() {
        return this;
    }

    public BillingClient build() {
        return this;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = this;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (catalogue.containsKey(sku)) {
                found.add(new SkuDetails(sku, catalogue.get(sku)));
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    // The store's own screen answers later, on the main looper
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int state = nextPurchaseState;
        final String sku = params.skuDetails.getSku();
        nextPurchaseState = 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected == null) {
                    return;
                }
                PurchasesUpdatedListener listener = connected.listener;
                if (state == 0) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase Cancelled"), null);
                } else {
                    Purchase purchase = new Purchase(UUID.randomUUID().toString(), state, sku);
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void endConnection() {
        if (connected == this) {
            connected = null;
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
    }
}
