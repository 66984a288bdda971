/*
 * Checks the game screen under Robolectric. Each test seeds the saved level, points and coins
 * through Launch.play, which saves them and clicks Play on a new menu, and then drives the screen
 * with drops, clicks and main-looper time. The cells and values helpers turn an Equation into its
 * five grid indices and their expected texts, so assertions can read the grid and the option panel
 * box by box. Outcomes are read from the intent the screen started last, the saved preferences and
 * the drawable resource behind each box's background. Tests that depend on a power-up's price set
 * the static counters on GamePlayActivity before playing.
 */
package com.telletor.equimath;

import static com.telletor.equimath.Launch.click;
import static com.telletor.equimath.Launch.destroy;
import static com.telletor.equimath.Launch.drop;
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
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {

    // the text in a box of the grid or the panel, or in the option dropped on it
    private static String textIn(View box) {
        View child = ((LinearLayout) box).getChildAt(0);
        // Only one level of nesting is unwrapped: when the box's first child is itself a layout,
        // that layout's first child is taken as the TextView.
        if (child instanceof LinearLayout) {
            child = ((LinearLayout) child).getChildAt(0);
        }
        // Any other child structure fails the cast and so fails the test, rather than comparing
        // the wrong text.
        return ((TextView) child).getText().toString();
    }

    private static String cell(GamePlayActivity game, int index) {
        return textIn(game.gamePlayBoxes.get(index));
    }

    private static int background(View view) {
        // Robolectric's shadow records the resource a drawable was made from, so backgrounds can
        // be compared with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    // the cells of an equation, in order: a horizontal one steps one box, a vertical one nine
    private static int[] cells(Equation equation) {
        // Example: a vertical equation starting at index 10 covers 10, 19, 28, 37 and 46.
        int step = equation.orientation == 1 ? 1 : 9;
        // The five parts are operand, operator, operand, "=" and result, in the same order that
        // values returns them, so values[x] is the text expected at cells[x].
        int[] cells = new int[5];
        for (int x = 0; x < 5; x++) {
            cells[x] = equation.startIndex + x * step;
        }
        return cells;
    }

    private static String[] values(Equation equation) {
        return new String[] {String.valueOf(equation.firstOperand), equation.operator,
                String.valueOf(equation.secondOperand), "=", String.valueOf(equation.result)};
    }

    // level 7 holds a vertical equation with one blank and a horizontal one with two
    @Test
    public void showsTheSavedLevelsPuzzle() {
        // Saved level 6 is labelled "Level:7", one more than the saved index.
        GamePlayActivity game = play(6, 0, 0);

        assertEquals("Level:7", text(game, R.id.tvLevel));
        // Counts options across all equations, because the panel is expected to list the blanks
        // equation by equation in blankSpots order.
        int panelBox = 0;
        for (Equation equation : game.puzzle.equations) {
            int[] cells = cells(equation);
            String[] values = values(equation);
            for (int x = 0; x < 5; x++) {
                assertEquals(View.VISIBLE, game.gamePlayBoxes.get(cells[x]).getVisibility());
                assertEquals(equation.blankSpots.contains(cells[x]) ? "" : values[x], cell(game, cells[x]));
            }
            for (int blank : equation.blankSpots) {
                // The cells array ascends because the step is positive, so binarySearch gives the
                // blank's position in the equation. Example: cells {10,19,28,37,46} and blank 28
                // give position 2, so the option must hold the second operand.
                assertEquals(values[Arrays.binarySearch(cells, blank)], textIn(game.panelBoxes.get(panelBox++)));
            }
        }
        // The box after the last expected option must be hidden, which shows the panel offers no
        // extra options.
        assertEquals(View.INVISIBLE, game.panelBoxes.get(panelBox).getVisibility());
    }

    @Test
    public void solvingTurnsTheCellsGreenThenStartsTheNextLevel() {
        GamePlayActivity game = play(1, 0, 7);
        // solve drops each visible option on the grid box named by its tag.
        solve(game);

        idle(2000);
        for (int index : cells(game.puzzle.equations.get(0))) {
            assertEquals(R.drawable.bg_rounded_corners_green_with_border, background(game.gamePlayBoxes.get(index)));
        }
        // At 2000 ms the equation is green but the next screen has not started yet; it starts 500
        // ms later.
        assertNull(started(game));
        idle(500);
        assertEquals(GoToNextLevelActivity.class.getName(), started(game).getComponent().getClassName());
        // The saved level and coins are still the seeded ones here. The level-complete screen
        // writes the new values, as LevelEndScreensTest shows.
        assertEquals(1, prefs().getInt("level", -1));
        assertEquals(7, prefs().getInt("coins", -1));
    }

    // level 3's two equations have a blank each; when both options are different numbers, swapped they solve neither
    @Test
    public void aWrongDropEndsTheGame() {
        GamePlayActivity game;
        String first;
        String second;
        // Replays the level until both first options are digits and differ, so that swapping them
        // puts a wrong number in each blank.
        do {
            game = play(2, 0, 0);
            first = game.puzzle.equations.get(0).options.get(0);
            second = game.puzzle.equations.get(1).options.get(0);
        } while (!first.matches("\\d+") || !second.matches("\\d+") || first.equals(second));
        // Each panel box's tag is the grid index of the blank it belongs to.
        View firstBlank = game.gamePlayBoxes.get((Integer) game.panelBoxes.get(0).getTag());
        drop(game.panelBoxes.get(0), game.gamePlayBoxes.get((Integer) game.panelBoxes.get(1).getTag()));
        drop(game.panelBoxes.get(1), firstBlank);

        GameOverActivity over = next(game);
        assertEquals("Wrong Solution!", text(over, R.id.tvTitle));

        // a sign dropped on a number's blank ends the game once
        String sign;
        boolean numberBlank;
        do {
            game = play(2, 0, 0);
            Equation equation = game.puzzle.equations.get(0);
            // An even position (0, 2 or 4) is an operand or the result, and an odd one is the
            // operator or "="; the loop wants a number blank in the first equation and a non-digit
            // option for the second.
            numberBlank = Arrays.binarySearch(cells(equation), equation.blankSpots.get(0)) % 2 == 0;
            sign = game.puzzle.equations.get(1).options.get(0);
        } while (!numberBlank || sign.matches("\\d+"));
        firstBlank = game.gamePlayBoxes.get((Integer) game.panelBoxes.get(0).getTag());
        // The first wrong drop, the sign on the number blank, starts the game-over screen, which
        // next consumes.
        drop(game.panelBoxes.get(1), firstBlank);
        drop(game.panelBoxes.get(0), game.gamePlayBoxes.get(game.puzzle.equations.get(1).blankSpots.get(0)));
        assertEquals("Wrong Solution!", text(next(game), R.id.tvTitle));
        idle(5000);
        // getNextStartedActivity removes the intent it returns, so null here means neither the
        // second wrong drop nor the timer started another screen.
        assertNull(started(game));
    }

    // a drop on a blank that holds an option already is refused; the option can still go to its own blank
    @Test
    public void aDropOnAFilledBlankIsRefused() {
        GamePlayActivity game = play(2, 0, 0);
        View secondOption = game.panelBoxes.get(1);
        View firstBlank = game.gamePlayBoxes.get((Integer) game.panelBoxes.get(0).getTag());
        drop(game.panelBoxes.get(0), firstBlank);
        drop(secondOption, firstBlank);
        // Only the first option was used, leaving one of level 3's two options.
        assertEquals(1, game.optionRemaining);
        assertNull(started(game));

        drop(secondOption, game.gamePlayBoxes.get((Integer) secondOption.getTag()));
        // 4500 ms is 2000 per equation plus 500 for two equations, the same wait that
        // LevelEndScreensTest's solved helper uses.
        idle(4500);
        assertEquals(GoToNextLevelActivity.class.getName(), started(game).getComponent().getClassName());
    }

    @Test
    public void onlyLevelsAfterTheFirstCountDownToTimeUp() {
        GamePlayActivity first = play(0, 0, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.llInstruction).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.llTimerBox).getVisibility());

        // level 32's limit is 30 seconds; the timer shows the whole seconds left
        GamePlayActivity later = play(31, 0, 0);
        assertEquals(View.GONE, later.findViewById(R.id.llInstruction).getVisibility());
        int shown = Integer.parseInt(text(later, R.id.tvTimer));
        assertTrue(shown == 30 || shown == 29);
        // the ticks may land a frame late on Robolectric's clock, which the game's own timers move on
        idle(10000);
        // The ints widen to doubles, so the last argument is a tolerance of one second.
        assertEquals(shown - 10, Integer.parseInt(text(later, R.id.tvTimer)), 1);
        // At 29 s nothing has started; the 30th second starts the time-up screen.
        idle(19000);
        assertNull(started(later));
        idle(1000);
        GameOverActivity over = next(later);
        assertEquals("Time Up!", text(over, R.id.tvTitle));
    }

    @Test
    public void pauseTimerStopsTheCountdown() {
        // Pause costs 100 of the 150 coins, leaving the 50 checked below.
        GamePlayActivity game = play(1, 0, 150);
        String shown = text(game, R.id.tvTimer);
        game.findViewById(R.id.ll_pause).performClick();

        assertEquals("50", text(game, R.id.tvCoins));
        idle(60000);
        // A minute, twice the level's limit, passes without the timer moving and without a time-up
        // screen.
        assertEquals(shown, text(game, R.id.tvTimer));
        assertNull(started(game));
    }

    @Test
    public void hintLightsTheNextOptionThenItsCell() {
        // A hint costs 10 of the 30 coins, and the next hint is then priced at 20.
        GamePlayActivity game = play(1, 0, 30);
        View option = game.panelBoxes.get(0);
        View cell = game.gamePlayBoxes.get((Integer) option.getTag());
        game.findViewById(R.id.ll_hint).performClick();

        assertEquals("20", text(game, R.id.tvCoins));
        assertEquals("20", text(game, R.id.tvHintCoinsRequired));
        // idle(0) runs the hint's first posted step; the cell turns green only after 400 ms more,
        // once the option is cleared.
        idle(0);
        assertEquals(R.drawable.bg_rounded_corners_green_with_border, background(option));
        idle(400);
        assertEquals(R.drawable.bg_rounded_corners_transparent_white, background(option));
        assertEquals(R.drawable.bg_rounded_corners_green_with_border, background(cell));
    }

    @Test
    public void addTimeAddsTenSeconds() {
        // Add time costs 50 of the 60 coins, and its next price is 75.
        GamePlayActivity game = play(1, 0, 60);
        idle(5000);
        int remaining = game.timeRemaining;
        game.findViewById(R.id.ll_addTime).performClick();

        assertEquals("10", text(game, R.id.tvCoins));
        assertEquals("75", text(game, R.id.tvAddTimeCoinsRequired));
        assertEquals(remaining + 10, game.timeRemaining);
    }

    @Test
    public void flipPuzzleRestartsWithANewPuzzleAndTheNewPrice() {
        // Set before play, so the flip costs 10, leaving 20 of 30, and the flipped screen shows
        // the next price of 20.
        GamePlayActivity.exchangeQuestionCount = 1;
        GamePlayActivity game = play(1, 0, 30);
        game.findViewById(R.id.ll_flipQuestion).performClick();

        assertTrue(game.isFinishing());
        GamePlayActivity flipped = next(game);
        assertEquals("20", text(flipped, R.id.tvCoins));
        assertEquals("20", text(flipped, R.id.tvChangePuzzleCoinsRequired));
    }

    @Test
    public void solveForMeFillsEveryCellThenStartsTheNextLevel() {
        // Set before play, so solving costs 50, leaving 10 of 60, and the next price shown is 100.
        GamePlayActivity.doItForMeCount = 1;
        GamePlayActivity game = play(2, 0, 60);
        // an option dropped already is written over too
        drop(game.panelBoxes.get(0), game.gamePlayBoxes.get((Integer) game.panelBoxes.get(0).getTag()));
        game.findViewById(R.id.ll_doIt).performClick();

        assertEquals("10", text(game, R.id.tvCoins));
        assertEquals("100", text(game, R.id.tvDoItCoinsRequired));
        for (Equation equation : game.puzzle.equations) {
            int[] cells = cells(equation);
            for (int x = 0; x < 5; x++) {
                assertEquals(values(equation)[x], cell(game, cells[x]));
                assertEquals(R.drawable.bg_rounded_corners_green_with_border, background(game.gamePlayBoxes.get(cells[x])));
            }
        }
        idle(2500);
        assertEquals(GoToNextLevelActivity.class.getName(), started(game).getComponent().getClassName());
        // The spent coins are already saved when the next level starts.
        assertEquals(10, prefs().getInt("coins", -1));
    }

    @Test
    public void powerUpsWithTooFewCoinsSayWhatForAndHowMany() {
        GamePlayActivity.exchangeQuestionCount = 1;
        GamePlayActivity.doItForMeCount = 1;
        // The three arrays are parallel: the i-th button, its name in the message and its price at
        // these counter values. Each is above the 5 coins seeded.
        int[] powerUps = {R.id.ll_pause, R.id.ll_hint, R.id.ll_addTime, R.id.ll_flipQuestion, R.id.ll_doIt};
        String[] names = {"Pause Timer", "Hint", "Add Time", "Flip Puzzle", "Solve For Me"};
        int[] prices = {100, 10, 50, 10, 50};
        for (int i = 0; i < powerUps.length; i++) {
            GamePlayActivity game = play(1, 0, 5);
            game.findViewById(powerUps[i]).performClick();

            NotEnoughCoinsActivity notEnough = next(game);
            assertEquals("You do not have enough coins for '" + names[i] + "'", text(notEnough, R.id.tvMessage));
            assertEquals(prices[i] + " coins are needed", text(notEnough, R.id.tvCoinsRequired));
            // Waiting the whole time limit starts nothing, so the game's timer stops when the
            // not-enough-coins screen opens.
            idle(game.puzzle.timeLimit * 1000);
            assertNull(started(game));
        }
    }

    @Test
    public void laterLevelsLoadTheBannerUnlessNoAdsWasBought() {
        GamePlayActivity game = play(1, 0, 0);
        AdView banner = game.findViewById(R.id.adViewBottom);
        assertEquals(View.VISIBLE, game.findViewById(R.id.llBottomAd).getVisibility());
        assertEquals(0, banner.getChildCount());
        // The banner gets its child view only after time passes; 2000 ms is enough here.
        idle(2000);
        assertEquals(1, banner.getChildCount());

        prefs().edit().putInt("no_ads", 1).commit();
        game = play(1, 0, 0);
        idle(2000);
        assertEquals(View.GONE, game.findViewById(R.id.llBottomAd).getVisibility());
        assertEquals(0, ((AdView) game.findViewById(R.id.adViewBottom)).getChildCount());
    }

    // the level left stops counting down, and once ended it blinks its answers (first level) or power-ups no more
    @Test
    public void goToMenuReturnsToTheMenu() throws InterruptedException {
        List<GamePlayActivity> games = new ArrayList<>();
        for (int level : new int[] {0, 1}) {
            GamePlayActivity game = play(level, 0, 0);
            click(game, "Menu");

            assertTrue(game.isFinishing());
            assertEquals(MenuActivity.class.getName(), started(game).getComponent().getClassName());
            idle(game.puzzle.timeLimit * 1000);
            assertNull(started(game));
            destroy(game);
            // Backgrounds are cleared after destroy, so any blink still running would set one
            // again and fail the null checks below.
            game.panelBoxes.get(0).setBackground(null);
            game.findViewById(R.id.ll_pause).setBackground(null);
            games.add(game);
        }
        // The blinks run on java.util.Timer threads in real time, so a real sleep is needed as
        // well as looper time.
        waitForTimers();
        for (GamePlayActivity game : games) {
            assertNull(game.panelBoxes.get(0).getBackground());
            assertNull(game.findViewById(R.id.ll_pause).getBackground());
        }
    }
}
