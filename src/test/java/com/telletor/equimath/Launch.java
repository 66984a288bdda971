package com.telletor.equimath;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// Test helper: starts the screens as the program joins them, from MenuActivity on
final class Launch {

    /**
     * destroy() works only on screens made by next(), since only those are kept here.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    static SharedPreferences prefs() {
        // The tests seed and read the game's state here under level, points, coins, no_ads and
        // highestScore.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    // clicks the menu's button (Play, Buy Coins or No Ads) and starts its screen;
    // the game's sounds are registered first, as Robolectric's MediaPlayer needs
    static <T extends Activity> T fromMenu(String button) {
        for (int sound : new int[] {R.raw.alert, R.raw.equation_done, R.raw.game_over}) {
            // Each sound is given as 500 ms long with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.telletor.equimath/" + sound),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // setup() takes the menu through create, start, resume and visible.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu, button);
        return next(menu);
    }

    // plays the saved level with these points and coins
    static GamePlayActivity play(int level, int points, int coins) {
        // commit() rather than apply() makes the menu read these values at once.
        prefs().edit().putInt("level", level).putInt("points", points).putInt("coins", coins).commit();
        return fromMenu("Play");
    }

    // clicks the view that shows this text, or the box around it that takes the click
    static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // This matches views whose text contains the given text. With no match, get(0) throws.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // Labels are often inside a clickable layout, so the walk goes up to the first clickable
        // parent.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    // starts the screen that this one started last
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // If nothing was started this is null, and getComponent() throws.
        Intent intent = started(from);
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The intent is passed so the new screen gets its extras.
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // ends a screen that has finished, as the platform does
    static void destroy(Activity screen) {
        // The lifecycle ends in the platform's order: pause, stop, destroy.
        controllers.remove(screen).pause().stop().destroy();
    }

    // lets the screens' java.util.Timer blinks, which keep real time, tick at least once, then runs what they posted
    static void waitForTimers() throws InterruptedException {
        // A real sleep is needed because java.util.Timer runs on its own thread, not on
        // Robolectric's paused clock. idle(0) then runs what it posted.
        Thread.sleep(2000);
        idle(0);
    }

    // takes the intent of the screen that this one started last, or null
    static Intent started(Activity from) {
        // This removes the intent it returns, so a second call gives the next one or null.
        return shadowOf(from).getNextStartedActivity();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void idle(long millis) {
        // The main looper's clock moves ahead by this much, running every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // drops each option of the panel on its blank
    static void solve(GamePlayActivity game) {
        for (View panelBox : game.panelBoxes) {
            // Hidden panel boxes hold no option.
            if (panelBox.getVisibility() == View.VISIBLE) {
                drop(panelBox, game.gamePlayBoxes.get((Integer) panelBox.getTag()));
            }
        }
    }

    // a drag of the panel box onto the box, as the platform delivers it: the drag starts, then the drop
    static void drop(View panelBox, View box) {
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            // The panel box goes along as the drag's local state.
            box.dispatchDragEvent(DragEvent.obtain(action, 0, 0, 0, 0, 0, panelBox, null, null, null, null, true));
        }
    }
}
