package com.telletor.equimath;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// Test helper: starts the screens as the program joins them, from MenuActivity on
final class Launch {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    // clicks the menu's button at this index (0 Play, 1 Buy Coins, 2 No Ads) and starts its screen;
    // the game's sounds are registered first, as Robolectric's MediaPlayer needs
    static <T extends Activity> T fromMenu(int button) {
        for (int sound : new int[] {R.raw.alert, R.raw.equation_done, R.raw.game_over}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.telletor.equimath/" + sound),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
        return next(menu);
    }

    // starts the screen that this one started last
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Intent started(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // a drag of the panel box onto the box, as the platform delivers it: the drag starts, then the drop
    static void drop(View panelBox, View box) {
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            box.dispatchDragEvent(DragEvent.obtain(action, 0, 0, 0, 0, 0, panelBox, null, null, null, null, true));
        }
    }
}
