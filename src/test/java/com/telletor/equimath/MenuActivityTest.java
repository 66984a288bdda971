package com.telletor.equimath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    // Play, Buy Coins and No Ads, in the menu's order, each start their screen and close the menu
    @Test
    public void eachMenuButtonStartsItsScreen() {
        List<Class<? extends Activity>> screens = Arrays.asList(GamePlayActivity.class, BuyCoinsActivity.class, NoAdsActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            ViewGroup root = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
            root.getChildAt(i).performClick();

            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            assertTrue(menu.isFinishing());
            Robolectric.buildActivity(screens.get(i), started).setup();
        }
    }
}
