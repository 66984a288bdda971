/*
 * Drives the screens that follow a level, each reached through a real game: solved plays and
 * solves a level, timeUp lets the time limit run out, and notEnoughCoins taps an unaffordable
 * hint. The saved points, coins, level and best score are checked after each step, along with the
 * screen's labels. Tests that recreate or leave a screen set a blink-toggle field to 7 and wait on
 * real timers to check that the old screen no longer changes it. GameOverActivity.continueCount is
 * static and is reset before the continue prices are checked.
 */
package com.telletor.equimath;

import static com.telletor.equimath.Launch.click;
import static com.telletor.equimath.Launch.destroy;
import static com.telletor.equimath.Launch.idle;
import static com.telletor.equimath.Launch.next;
import static com.telletor.equimath.Launch.play;
import static com.telletor.equimath.Launch.prefs;
import static com.telletor.equimath.Launch.solve;
import static com.telletor.equimath.Launch.started;
import static com.telletor.equimath.Launch.text;
import static com.telletor.equimath.Launch.waitForTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// Level complete, game over and not enough coins, each reached as the game reaches it
@RunWith(RobolectricTestRunner.class)
public class LevelEndScreensTest {

    private static GamePlayActivity solved(int level, int points, int coins) {
        GamePlayActivity game = play(level, points, coins);
        solve(game);
        // Waits 2000 ms per equation plus 500 ms, enough for each equation's green step and for
        // the next-level start; two equations give 4500 ms.
        idle(game.puzzle.equations.size() * 2000 + 500);
        return game;
    }

    private static GameOverActivity timeUp(int level, int points, int coins) {
        GamePlayActivity game = play(level, points, coins);
        // The time limit is in seconds; running it out starts the game-over screen, which next
        // builds.
        idle(game.puzzle.timeLimit * 1000);
        return next(game);
    }

    private static NotEnoughCoinsActivity notEnoughCoins() {
        // Level 2 with no coins, so the 10-coin hint cannot be bought.
        GamePlayActivity game = play(1, 0, 0);
        game.findViewById(R.id.ll_hint).performClick();
        return next(game);
    }

    @Test
    public void levelCompleteAddsPointsAndCoinsThenNextStartsThatLevel() throws InterruptedException {
        // the score counts up from 0 (Robolectric runs the animation whole once the screen shows)
        ActivityController<GoToNextLevelActivity> controller =
                Robolectric.buildActivity(GoToNextLevelActivity.class, started(solved(1, 100, 7))).create();
        assertEquals("Score: 0", text(controller.get(), R.id.tvScore));
        GoToNextLevelActivity complete = controller.start().resume().visible().get();

        // Seeded with 100 points and 7 coins on saved level 1, the level ends with 200 points, 16
        // coins and saved level 2, labelled "3".
        assertEquals("Score: 200", text(complete, R.id.tvScore));
        assertEquals("3", text(complete, R.id.tvLevel));
        assertEquals("Coins: 16", text(complete, R.id.tvCoins));
        assertEquals(2, prefs().getInt("level", -1));
        assertEquals(200, prefs().getInt("points", -1));
        assertEquals(16, prefs().getInt("coins", -1));

        // made anew, as on a rotation, it grants the level once, and the screen it replaced blinks no more
        controller.recreate();
        assertEquals("3", text(controller.get(), R.id.tvLevel));
        assertEquals("Coins: 16", text(controller.get(), R.id.tvCoins));
        assertEquals(2, prefs().getInt("level", -1));
        assertEquals(200, prefs().getInt("points", -1));
        assertEquals(16, prefs().getInt("coins", -1));
        // 7 marks the old screen's field; a blink still running on it would change the value.
        complete.coinsBackColorToggle = 7;
        waitForTimers();
        assertEquals(7, complete.coinsBackColorToggle);

        complete = controller.get();
        click(complete, "Next");
        assertEquals("Level:3", text(next(complete), R.id.tvLevel));
    }

    @Test
    public void getCoinsPlaysTheRewardedAdForTenCoins() {
        for (Activity screen : new Activity[] {next(solved(1, 0, 0)), timeUp(1, 0, 0), notEnoughCoins()}) {
            int coins = prefs().getInt("coins", 0);
            click(screen, "Get Coins");
            // idle(0) delivers the reward, which adds 10 saved coins and changes the title.
            idle(0);

            assertEquals(coins + 10, prefs().getInt("coins", 0));
            assertEquals("WoW!", text(screen, R.id.tvTitle));
        }
    }

    // a game over keeps the best score; the first continue costs 50 coins, the next 150; without them Back To Game starts over
    @Test
    public void continuePaysMoreEachTimeOrAsksForCoins() throws InterruptedException {
        GameOverActivity.continueCount = 0;
        GameOverActivity over = timeUp(5, 300, 100);
        assertEquals("6", text(over, R.id.tvLevel));
        assertEquals("Score: 300", text(over, R.id.tvScore));
        assertEquals("H/Score: 300", text(over, R.id.tvHighestScore));
        assertEquals(300, prefs().getInt("highestScore", 0));
        assertEquals("Coins: 100", text(over, R.id.tvCoins));
        assertEquals("50", text(over, R.id.tvCoinsRequiredToContinue));
        // the ten coins of an ad watched first are kept
        click(over, "Get Coins");
        idle(0);
        click(over, "Continue");
        // 100 coins plus the ad's 10, minus the 50 for the first continue, leaves 60.
        assertEquals(60, prefs().getInt("coins", -1));
        GamePlayActivity game = next(over);
        // the ended screen blinks Continue no more
        destroy(over);
        over.continueBackColorToggle = 7;
        waitForTimers();
        assertEquals(7, over.continueBackColorToggle);
        assertEquals("Level:6", text(game, R.id.tvLevel));

        idle(game.puzzle.timeLimit * 1000);
        over = next(game);
        // The second continue costs 150, more than the 60 left, so the not-enough-coins screen
        // opens.
        assertEquals("150", text(over, R.id.tvCoinsRequiredToContinue));
        click(over, "Continue");
        NotEnoughCoinsActivity notEnough = next(over);
        assertEquals("150 coins are needed", text(notEnough, R.id.tvCoinsRequired));
        click(notEnough, "Back To Game");
        // Back To Game after a continue resets the points and starts again at level 1.
        assertEquals(0, prefs().getInt("points", -1));
        assertEquals("Level:1", text(next(notEnough), R.id.tvLevel));
    }

    @Test
    public void backToGameAfterAPowerUpKeepsTheLevel() {
        NotEnoughCoinsActivity notEnough = notEnoughCoins();
        click(notEnough, "Back To Game");
        // After a power-up, Back To Game replays the saved level 1, labelled Level:2.
        assertEquals("Level:2", text(next(notEnough), R.id.tvLevel));
    }

    @Test
    public void startAgainStartsOverAfterTheInterstitialUnlessNoAdsWasBought() {
        GameOverActivity over = timeUp(5, 300, 0);
        click(over, "Start Again");
        // Level and points are reset at once, but the game starts only after the interstitial is
        // shown on the next idle(0).
        assertEquals(0, prefs().getInt("level", -1));
        assertEquals(0, prefs().getInt("points", -1));
        assertNull(started(over));
        idle(0);
        assertEquals(GamePlayActivity.class.getName(), started(over).getComponent().getClassName());

        prefs().edit().putInt("no_ads", 1).commit();
        over = timeUp(5, 300, 0);
        click(over, "Start Again");
        // With no_ads saved, the game starts straight from the click.
        assertEquals(GamePlayActivity.class.getName(), started(over).getComponent().getClassName());
    }

    @Test
    public void buyCoinsOpensTheStoreAndShareOffersTheGame() {
        for (Activity screen : new Activity[] {next(solved(1, 0, 0)), timeUp(1, 0, 0), notEnoughCoins()}) {
            click(screen, "Buy Coins");
            assertEquals(BuyCoinsActivity.class.getName(), started(screen).getComponent().getClassName());
        }
        // Only game over and not enough coins offer Share.
        for (Activity screen : new Activity[] {timeUp(1, 0, 0), notEnoughCoins()}) {
            click(screen, "Share");
            Intent chooser = started(screen);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The shared text is checked by its opening: the game's name followed by its store
            // listing.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                    "Equi Math\n\nhttps://play.google.com/store/apps/details?id=com.telletor.equimath"));
        }
    }
}
