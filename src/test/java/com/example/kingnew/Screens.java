/*
 * Shared helpers for screen tests: polling waits that run the main looper alongside real time,
 * readers and writers of text views, the next started activity, and a launcher that builds a home
 * tile's screen from HomeMenuConfig.tubiaoList. All are static and keep no state.
 */
package com.example.kingnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.model.OneTubiao;
import com.example.kingnew.model.TubiaoMes;
import com.example.kingnew.util.HomeMenuConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The steps the tests of every area take on the app's screens. */
public final class Screens {
    private Screens() {
    }

    /** Lets the main looper, the clock and the app's background threads run until done holds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        waitUntil("the screen", done);
    }

    public static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline is 20 s of wall time; each round sleeps 10 ms so background threads
        // progress, then runs 20 ms of looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The latest toast, or null, goes into the message to show what the screen last
                // reported.
                throw new AssertionError("timed out waiting for " + what + "; last toast: " + toast());
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A final idle runs whatever is already due once the condition holds, so the caller sees a
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest toast says text. */
    public static void waitForToast(String text) throws InterruptedException {
        // Compared as text.equals(toast()), so a null toast (none shown yet) just keeps the wait
        // going.
        waitUntil(() -> text.equals(toast()));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        // Casts to TextView, so the id must name a TextView or a subclass such as EditText or
        // Button.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly with no key events, though text watchers on the field still run.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The activity the screen started last, taken off the list of those it started. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The controller of the screen a home tile opens, started as the tile starts it and resumed. */
    public static ActivityController<? extends Activity> tile(String name) {
        // Walks every group's tiles and returns the first whose name matches exactly; a name found
        // nowhere ends in an AssertionError.
        for (Object group : HomeMenuConfig.tubiaoList) {
            for (Object tile : ((OneTubiao) group).getTwolist()) {
                if (((TubiaoMes) tile).getTubiaoname().equals(name)) {
                    // asSubclass throws ClassCastException if the tile's class is not an Activity.
                    Class<? extends Activity> type = ((TubiaoMes) tile).getActivity().asSubclass(Activity.class);
                    // setup takes the screen through create, start and resume with an explicit
                    // intent, as a tile click would start it.
                    return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup();
                }
            }
        }
        throw new AssertionError("no tile " + name);
    }
}
