// Stand-in for Google Play Billing (com.android.billingclient:billing is not served here): see BillingClient.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
