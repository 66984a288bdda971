package com.telletor.equimath;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    // Play, Buy Coins and No Ads, in the menu's order, each open their screen
    @Test
    public void eachMenuButtonOpensItsScreen() {
        Class<?>[] screens = {GamePlayActivity.class, BuyCoinsActivity.class, NoAdsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], Launch.fromMenu(i).getClass());
        }
    }
}
