/*
 * Sells the single in-app product "no_ads" through the Play Billing library. Creating the activity
 * builds a BillingClient and connects. On a successful setup it queries the product details, shows
 * the price and keeps the details for BuyNoAds. A completed purchase arrives through the purchases
 * listener and goes to handlePurchase, which sets the no_ads preference that GameOverActivity
 * reads and acknowledges the purchase. The connection is ended in onDestroy.
 */
package com.telletor.equimath;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class NoAdsActivity extends AppCompatActivity {

    /**
     * Stays null until the details query returns the "no_ads" product, and BuyNoAds does nothing
     * while it is null.
     */
    private SkuDetails noAds_skuDetails = null;
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_no_ads);

        // The listener receives the results of billing flows launched by BuyNoAds;
        // enablePendingPurchases lets purchases arrive in the PENDING state, which handlePurchase
        // reports without granting anything.
        billingClient = BillingClient.newBuilder(NoAdsActivity.this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // Each purchase in a successful update goes through handlePurchase; a
                        // cancel shows its own message and any other code shows the library's
                        // debug message.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && purchases != null) {
                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            Toast.makeText(NoAdsActivity.this, "Purchase Cancelled", Toast.LENGTH_SHORT).show();
                        } else {
                            // Handle any other error codes.
                            Toast.makeText(NoAdsActivity.this, billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).enablePendingPurchases().build();


        // Connecting is asynchronous, so the price appears only after onBillingSetupFinished
        // reports OK and the details query returns.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchase();
                } else {
                    Toast.makeText(NoAdsActivity.this, billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // After a disconnect there is no automatic reconnect; the message asks the player
                // to try again.
                Toast.makeText(NoAdsActivity.this, "Billing Service Disconnected, Try Again", Toast.LENGTH_SHORT).show();
            }

        });


    }

    /**
     * Asks for details of the one in-app product "no_ads"; only an OK response with a non-null
     * list changes anything.
     */
    private void queryPurchase(){
        List<String> skuList = new ArrayList<>();
        skuList.add("no_ads");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            for(SkuDetails skuDetails: skuDetailsList){
                                String sku = skuDetails.getSku();
                                String price = skuDetails.getPrice();
                                // Only the entry whose id matches the requested product fills the
                                // price label and the stored details.
                                if("no_ads".equals(sku)){
                                    TextView tvNoAdsPrice = findViewById(R.id.tvNoAdsPrice);
                                    tvNoAdsPrice.setText(price);
                                    noAds_skuDetails = skuDetails;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Starts the purchase screen for the stored product; taps before the details have arrived are
     * ignored.
     */
    public void BuyNoAds(View v){
        // product details not loaded yet
        if (noAds_skuDetails == null) {
            return;
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(noAds_skuDetails)
                .build();
        // The purchase outcome arrives later in the onPurchasesUpdated listener built in onCreate.
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Grants the product for a PURCHASED purchase and acknowledges it if that has not yet been
     * done; a PENDING one only shows a message and other states are ignored.
     */
    private void handlePurchase(final Purchase purchase) {

        final String purchaseToken = purchase.getPurchaseToken();

        final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A successful acknowledgement shows the purchase token in the message; a
                    // failure shows the debug message.
                    Toast.makeText(NoAdsActivity.this, "Purchase acknowledged, Purchase Token:" + purchaseToken, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NoAdsActivity.this, billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        };

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Toast.makeText(NoAdsActivity.this, "No Ads Purchase Successful", Toast.LENGTH_SHORT).show();
            //Disable ads in SharedPref
            SharedPreferences sharedPref =  getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            // Storing 1 under no_ads is what stops GameOverActivity from showing interstitials.
            editor.putInt("no_ads", 1);
            editor.apply();

            // Acknowledgement is sent only once per purchase; an already acknowledged purchase
            // still sets the preference above.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // Nothing is granted for a pending purchase; the flag is set only when an update later
            // reports it as PURCHASED.
            Toast.makeText(this, "Purchase is pending", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Leaves for the menu, finishing this screen so it is not kept on the back stack.
     */
    public void GoToMenu(View v){
        finish();
        startActivity(new Intent(getBaseContext(), MenuActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back behaves like GoToMenu rather than returning to the previous screen.
        finish();
        startActivity(new Intent(getBaseContext(), MenuActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the billing connection opened in onCreate.
        billingClient.endConnection();
    }
}
