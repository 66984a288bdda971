/*
 * Exercises the coin and no-ads stores through the billing client, whose catalogue and next
 * purchase state the tests set directly. emptyStore clears both before each test, and listProducts
 * fills the catalogue with the four product ids and their prices. The stores' price labels, the
 * saved coins and no_ads values, and the toasts Robolectric records show what each purchase did. A
 * store opened before the catalogue is filled sells nothing.
 */
package com.telletor.equimath;

import static com.telletor.equimath.Launch.click;
import static com.telletor.equimath.Launch.fromMenu;
import static com.telletor.equimath.Launch.idle;
import static com.telletor.equimath.Launch.prefs;
import static com.telletor.equimath.Launch.started;
import static com.telletor.equimath.Launch.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Buy Coins and No Ads through the billing stand-in: unpaid unless the test lists the products and pays
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void emptyStore() {
        BillingClient.catalogue.clear();
        // Resets the answer the next purchase gets; a test that expects a paid purchase sets
        // PURCHASED before each click.
        BillingClient.nextPurchaseState = 0;
    }

    private static void listProducts() {
        BillingClient.catalogue.put("coins_50", "$0.99");
        BillingClient.catalogue.put("coins_110", "$1.99");
        BillingClient.catalogue.put("coins_250", "$3.99");
        BillingClient.catalogue.put("no_ads", "$2.49");
    }

    @Test
    public void storesShowTheListedPrices() {
        listProducts();
        BuyCoinsActivity coins = fromMenu("Buy Coins");
        assertEquals("$0.99", text(coins, R.id.tv50coins_price));
        assertEquals("$1.99", text(coins, R.id.tv110coins_price));
        assertEquals("$3.99", text(coins, R.id.tv250coins_price));
        assertEquals("$2.49", text(fromMenu("No Ads"), R.id.tvNoAdsPrice));
    }

    @Test
    public void coinPacksAddTheirCoinsOnlyOncePaid() {
        // a tap before the store has listed the packs buys nothing
        BillingClient.nextPurchaseState = Purchase.PurchaseState.PURCHASED;
        click(fromMenu("Buy Coins"), "Buy 50 Coins");
        idle(0);
        // With the catalogue empty, even a purchase marked paid adds no coins.
        assertEquals(0, prefs().getInt("coins", 0));

        listProducts();
        BuyCoinsActivity store = fromMenu("Buy Coins");
        int coins = 0;
        for (int pack : new int[] {50, 110, 250}) {
            BillingClient.nextPurchaseState = Purchase.PurchaseState.PURCHASED;
            click(store, "Buy " + pack + " Coins");
            idle(0);
            coins += pack;
            assertEquals(coins, prefs().getInt("coins", 0));
        }
        // the store's answer that comes once the screen is made anew, as on a rotation, adds the pack that was bought
        BillingClient.nextPurchaseState = Purchase.PurchaseState.PURCHASED;
        click(store, "Buy 110 Coins");
        // A new store screen is made before the purchase is answered, and idle(0) then delivers
        // it; the 110 coins are still added.
        Robolectric.buildActivity(BuyCoinsActivity.class).create();
        idle(0);
        coins += 110;
        assertEquals(coins, prefs().getInt("coins", 0));

        // PURCHASED is not set again before this click, which ends in the cancelled toast and adds
        // no coins.
        click(store, "Buy 50 Coins");
        idle(0);
        assertEquals("Purchase Cancelled", ShadowToast.getTextOfLatestToast());
        BillingClient.nextPurchaseState = Purchase.PurchaseState.PENDING;
        click(store, "Buy 50 Coins");
        idle(0);
        assertEquals("Purchase is pending", ShadowToast.getTextOfLatestToast());
        // Neither the cancelled nor the pending purchase changed the coin total.
        assertEquals(coins, prefs().getInt("coins", 0));
    }

    @Test
    public void noAdsOncePaidHidesTheBanner() {
        BillingClient.nextPurchaseState = Purchase.PurchaseState.PURCHASED;
        click(fromMenu("No Ads"), "Buy No Ads");
        idle(0);
        assertEquals(0, prefs().getInt("no_ads", 0));
        // With nothing listed, the no-ads purchase saves nothing and shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        listProducts();
        click(fromMenu("No Ads"), "Buy No Ads");
        idle(0);
        assertEquals(1, prefs().getInt("no_ads", 0));
        prefs().edit().putInt("level", 1).commit();
        // Saved level 1 would show the banner, but the paid no_ads hides it.
        assertEquals(View.GONE, fromMenu("Play").findViewById(R.id.llBottomAd).getVisibility());
    }

    @Test
    public void menuAndTheBackKeyReturnToTheMenu() {
        for (String screen : new String[] {"Buy Coins", "No Ads"}) {
            Activity store = fromMenu(screen);
            click(store, "Menu");
            assertEquals(MenuActivity.class.getName(), started(store).getComponent().getClassName());

            store = fromMenu(screen);
            // A full back press, key down then key up, finishes the store and starts the menu.
            store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(store.isFinishing());
            assertEquals(MenuActivity.class.getName(), started(store).getComponent().getClassName());
        }
    }
}
