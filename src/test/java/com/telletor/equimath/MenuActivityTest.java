/*
 * Opens the menu once for each of its three buttons through Launch.fromMenu and checks that each
 * one opens its own screen class.
 */
package com.telletor.equimath;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void eachMenuButtonOpensItsScreen() {
        assertEquals(GamePlayActivity.class, Launch.fromMenu("Play").getClass());
        assertEquals(BuyCoinsActivity.class, Launch.fromMenu("Buy Coins").getClass());
        assertEquals(NoAdsActivity.class, Launch.fromMenu("No Ads").getClass());
    }
}
