/*
 * Runs the app under Robolectric as a person opening it would. It starts the stub server and
 * builds the launcher activity. settle then runs the loopers until a new activity is started, and
 * every screen's visible texts, latest dialog and latest toast are printed on the way. follow
 * chains settle, print and start until nothing more starts. launch does this twice: first through
 * the intro guide, then for a second start. find is a public helper that locates a visible text
 * view by its text.
 */
package com.example.kingnew.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.SplashActivity;
import com.example.kingnew.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The host's launcher under Robolectric: starts the stub server, then the app from its launcher
 * activity, follows the activities it starts and prints what each screen shows.
 * Run it with the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        TestServer.start();
        // First start: the splash leads to the intro guide; its enter button leads on.
        Activity guide = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The guide and its enter button may be absent, so both are checked before the click.
        if (guide != null && guide.findViewById(com.example.kingnew.R.id.lijitiyan) != null) {
            guide.findViewById(com.example.kingnew.R.id.lijitiyan).performClick();
            // The click may start the next screen only after looper work, so settle is used
            // instead of reading the intent at once.
            Intent next = settle(guide);
            if (next != null) {
                follow(start(next));
            }
        }
        // The app started again: the splash leads to the login screen or the home menu.
        follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Prints each screen and follows the activity it starts; returns the last one. */
    private static Activity follow(Activity activity) throws Exception {
        Activity last = activity;
        // Ends when settle sees no new start within its rounds, and returns the last screen that
        // was printed.
        while (activity != null) {
            Intent next = settle(activity);
            // Printing after settle shows the screen once its loaded data and dialogs are in.
            print(activity);
            last = activity;
            activity = next == null ? null : start(next);
        }
        return last;
    }

    /** Runs the app's loopers and clock until it starts another activity, or for a while. */
    public static Intent settle(Activity activity) throws InterruptedException {
        // At most 100 rounds, so 10 seconds of looper time and at least 2 seconds of real sleep
        // pass before it gives up with null.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads time to post their results to the main
            // looper.
            Thread.sleep(20);
            // Starts made through the application context are checked first, then starts made from
            // the activity itself.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null) {
                shadowOf(Looper.getMainLooper()).idle();
                return next;
            }
        }
        return null;
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown view under root with the given text, one that takes clicks first, or null. */
    public static TextView find(View root, String text) {
        // A clickable match wins over a plain label with the same text, even if the label comes
        // first.
        TextView clickable = find(root, text, true);
        return clickable != null ? clickable : find(root, text, false);
    }

    private static TextView find(View root, String text, boolean clickable) {
        // A hidden view hides its whole subtree, so none of its children can match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && (!clickable || root.hasOnClickListeners())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void print(Activity activity) {
        StringBuilder out = new StringBuilder("=== " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        // Only the latest dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("  [dialog]\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        // The latest toast of the whole run is printed, so a toast from an earlier screen can
        // appear again.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(out);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            // An empty EditText shows its hint in parentheses, so empty fields still appear in the
            // printout.
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (!shown.isEmpty()) {
                // Newlines become spaces to keep one printed line per view.
                out.append("  ").append(shown.replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
