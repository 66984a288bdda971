/*
 * Sells three coin packs through the Play Billing library and adds the bought coins to a count
 * kept in shared preferences. On create, the activity builds a billing client and connects it.
 * Once setup succeeds, it loads the product details, shows each pack's price and keeps the details
 * for its buy button. Each button starts a purchase flow. The billing client reports results to
 * the purchase listener, which passes each purchase to handlePurchase. That method consumes the
 * purchase, credits the coins and acknowledges it. The connection is closed in onDestroy.
 */
package com.telletor.equimath;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BuyCoinsActivity extends AppCompatActivity {

    String purchasedItem = "";

    private BillingClient billingClient;
    /**
     * Each of these stays null until the product query returns that pack, and the matching buy
     * method does nothing while it is null.
     */
    private SkuDetails coins_50_skuDetails = null;
    private SkuDetails coins_110_skuDetails = null;
    private SkuDetails coins_250_skuDetails = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_buy_coins);

        //Initialise the Billing Client. Required for Google Play Billing Integration
        billingClient = BillingClient.newBuilder(BuyCoinsActivity.this).setListener(new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                // The purchase list can be null even when the result is OK, so both checks are
                // needed before each purchase is handed to handlePurchase.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Toast.makeText(BuyCoinsActivity.this, "Purchase Cancelled", Toast.LENGTH_SHORT).show();
                } else {
                    // Any other response code is shown to the user through the library's debug
                    // message.
                    Toast.makeText(BuyCoinsActivity.this, billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).enablePendingPurchases().build();

        //Connect to Google Play Billing
        billingClient.startConnection(new BillingClientStateListener() {

            //If the connection is successful receive call back
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The catalogue is queried only after a successful setup. If setup fails, the
                // product fields stay null and every buy button does nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchase();
                } else {
                    Toast.makeText(BuyCoinsActivity.this, billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            //If the connection was not successful receive callback
            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is attempted here; the toast is the only reaction to a lost
                // connection.
                Toast.makeText(BuyCoinsActivity.this, "Billing Service Disconnected, Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //This method gets the coin packs offered for purchase
    private void queryPurchase() {
        // These ids must match the strings checked in onSkuDetailsResponse and handlePurchase, or
        // a pack will not show a price or will not be credited correctly.
        List<String> skuList = new ArrayList<>();
        skuList.add("coins_50");
        skuList.add("coins_110");
        skuList.add("coins_250");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // The packs are queried as in-app products, the type that can be consumed and bought
        // again.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        //Billing Client queries the Google Play prices and product id
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {

                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            // Details are matched by product id. An id that is not returned leaves
                            // its price text unchanged and its field null.
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.getSku();
                                String price = skuDetails.getPrice();

                                //Show the Price of the coins to users dynamically
                                if ("coins_50".equals(sku)) {
                                    TextView tv50CoinsPrice = findViewById(R.id.tv50coins_price);
                                    tv50CoinsPrice.setText(price);
                                    coins_50_skuDetails = skuDetails;
                                } else if ("coins_110".equals(sku)) {
                                    TextView tv110CoinsPrice = findViewById(R.id.tv110coins_price);
                                    tv110CoinsPrice.setText(price);
                                    coins_110_skuDetails = skuDetails;
                                } else if ("coins_250".equals(sku)) {
                                    TextView tv250CoinsPrice = findViewById(R.id.tv250coins_price);
                                    tv250CoinsPrice.setText(price);
                                    coins_250_skuDetails = skuDetails;
                                }
                            }
                        }
                    }
                }
        );
    }

    //Launch the Google Play Transaction
    public void Buy50Coins(View view) {
        // product details not loaded yet
        if (coins_50_skuDetails == null) {
            // The purchase flow needs the product details from the query, so a tap before the
            // query returns is ignored.
            return;
        }

        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder().setSkuDetails(coins_50_skuDetails);
        billingClient.launchBillingFlow(this, flowParams.build());
        // This runs as soon as the flow is launched, before the user finishes or cancels, and
        // handlePurchase reads the product id from the Purchase itself.
        purchasedItem = "coins_50";
    }

    //Launch the Google Play Transaction
    public void Buy110Coins(View view) {
        // product details not loaded yet
        if (coins_110_skuDetails == null) {
            return;
        }

        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder().setSkuDetails(coins_110_skuDetails);
        billingClient.launchBillingFlow(this, flowParams.build());
        purchasedItem = "coins_110";
    }

    //Launch the Google Play Transaction
    public void Buy250Coins(View view) {
        // product details not loaded yet
        if (coins_250_skuDetails == null) {
            return;
        }

        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder().setSkuDetails(coins_250_skuDetails);
        billingClient.launchBillingFlow(this, flowParams.build());
        purchasedItem = "coins_250";
    }

    private void handlePurchase(Purchase purchase) {
        // The acknowledge listener uses this captured token in its success message.
        String purchaseToken = purchase.getPurchaseToken();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(BuyCoinsActivity.this, "Purchase acknowledged, Purchase Token:" + purchaseToken, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BuyCoinsActivity.this, billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Toast.makeText(BuyCoinsActivity.this, "Coins Purchased, Purchase Token:" + purchaseToken, Toast.LENGTH_SHORT).show();
            }
        };
//The purchase state is checked before the coins are added to the saved total.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Toast.makeText(BuyCoinsActivity.this, "Purchase Successful", Toast.LENGTH_SHORT).show();
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            // Consuming is asynchronous, and its callback only shows a toast, so the coins below
            // are credited without waiting for it.
            billingClient.consumeAsync(consumeParams, consumeResponseListener);
            SharedPreferences userDetails = getSharedPreferences("MyPref", MODE_PRIVATE);
            SharedPreferences.Editor edit = userDetails.edit();
            // The saved total starts at 0 when no value is stored. For example, a stored total of
            // 30 plus a coins_110 purchase saves 140.
            int coins = userDetails.getInt("coins", 0);
            if("coins_50".equals(purchase.getSku())){
                coins = coins + 50;
            }else if("coins_110".equals(purchase.getSku())){
                coins = coins + 110;
            }else if("coins_250".equals(purchase.getSku())){
                coins = coins + 250;
            }else {
                // Any other product id still adds 25 coins.
                coins = coins + 25;
            }
            edit.putInt("coins", coins);
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            edit.apply();

            // A purchase that is already acknowledged is not sent again; the coins have still been
            // added above.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // A pending purchase adds no coins, and purchases in any other state are ignored.
            Toast.makeText(this, "Purchase is pending", Toast.LENGTH_SHORT).show();
        }
    }

    //When the return button is pressed
    public void GoToMenu(View v) {
        // finish does not stop this method, so the menu activity is still started after it.
        this.finish();
        Intent intent = new Intent(getBaseContext(), MenuActivity.class);
        startActivity(intent);
    }

    //If the back button is pressed
    @Override
    public void onBackPressed() {
        // The back button follows the same path as the return button rather than the default back
        // behaviour.
        this.finish();
        Intent intent = new Intent(getBaseContext(), MenuActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the billing connection opened in onCreate, so callbacks do not arrive after the
        // activity is gone.
        billingClient.endConnection();
    }
}
