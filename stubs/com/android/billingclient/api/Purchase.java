// Stand-in for Google Play Billing (com.android.billingclient:billing is not served here): see BillingClient.
package com.android.billingclient.api;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String purchaseToken;
    private final int purchaseState;
    private final String sku;

    Purchase(String purchaseToken, int purchaseState, String sku) {
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    // a new purchase is not acknowledged yet
    public boolean isAcknowledged() {
        return false;
    }
}
