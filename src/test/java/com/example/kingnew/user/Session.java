/*
 * Test helper that sets up the app's static session in HomeMenuConfig against TestServer and
 * drives screens under Robolectric. guest must run first: it starts the server, installs a client
 * with empty credentials, copies company, app and version data into HomeMenuConfig, and creates
 * the local user table. account and loggedIn build on guest and wrap the server's user JSON in a
 * Session. The click, follow, handBack, started and pass helpers flush the main looper so each
 * step's posted work has run before a test checks anything.
 */
package com.example.kingnew.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import com.example.kingnew.R;
import com.example.kingnew.Screens;
import com.example.kingnew.TestServer;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.JsonRpcClient;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;

import java.time.Duration;
import java.util.Random;

/** The session the app sets up (SplashActivity, the login screen) for TestServer's users, and steps on the user screens. */
final class Session {
    /**
     * Used only by newPhone.
     */
    private static final Random RANDOM = new Random();

    String phone;
    String password;
    String userId;
    String storeId;

    private Session() {
    }

    static String newPhone() {
        // Pads a number below 100000000 to eight digits after 139, so every phone has eleven
        // digits; 4821 gives 13900004821. Two calls can return the same number.
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The client as SplashActivity sets it up: a guest with the company and version the server gives. */
    static JsonRpcClient guest() throws Exception {
        TestServer.start();
        JsonRpcClient client = new JsonRpcClient(app().getString(R.string.server_host), 8080);
        // Empty credentials keep the client a guest until a login sets real ones.
        client.setCredentials("", "");
        HomeMenuConfig.apiClient = client;
        // The invoke result is parsed again through its string form so its fields can be read as a
        // JSONObject.
        JSONObject company = new JSONObject(client.invoke("company", "get-company-by-web-id-with-app",
                new JSONObject().put("webId", "store.vendor.example")).toString());
        HomeMenuConfig.companyId = company.getString("companyId");
        HomeMenuConfig.appId = company.getString("appId");
        JSONObject version = new JSONObject(client.invoke("appversionmanage", "get-app-version-manage",
                new JSONObject().put("companyId", HomeMenuConfig.companyId).put("appId", HomeMenuConfig.appId)
                        .put("mobileSystem", "android")).toString());
        HomeMenuConfig.appVersion = version.getString("version");
        HomeMenuConfig.downloadUrl = version.getString("url");
        // Creates the user table that the login test later reads the saved user from.
        SQLiteDatabase db = app().openOrCreateDatabase("kingnewTest", 0, null);
        db.execSQL("CREATE TABLE if not exists user(userid INTEGER,username varchar(255),password varchar(255));");
        db.close();
        return client;
    }

    /** A user the server holds (registered with an SMS code), with a store when storeName is given. */
    static Session account(String storeName) throws Exception {
        guest();
        return of(TestServer.register(storeName));
    }

    /** A user logged in as the login screen leaves it: credentials, the session fields, the saved user row. */
    static Session loggedIn(String storeName) throws Exception {
        guest();
        // storeId is copied from HomeMenuConfig as it stands after TestServer.login returns.
        return of(TestServer.login(storeName).put("storeId", HomeMenuConfig.storeId));
    }

    private static Session of(JSONObject user) throws Exception {
        Session s = new Session();
        s.phone = user.getString("phone");
        s.password = TestServer.PASSWORD;
        s.userId = user.get("userId").toString();
        // When the server's user JSON has no storeId, the field stays null.
        s.storeId = user.has("storeId") ? user.get("storeId").toString() : null;
        return s;
    }

    /** The user record the server holds now. */
    JSONObject onServer() {
        return server().first("users", "userId", userId);
    }

    /** What the stub server holds. */
    static Db server() {
        try {
            // Any exception from start is rethrown as an AssertionError, so this can be called
            // inside waitUntil lambdas without a throws clause.
            return TestServer.start().db;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets ms of the app's time pass (delayed messages, timers), with its background threads running. */
    static void pass(long ms) throws Exception {
        // Each 50 ms step of looper time is paired with 20 ms of real sleep so background threads
        // get wall time to post. An ms of 120 runs three steps, because a remainder rounds up to a
        // whole step.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling the main looper runs what the click posted, such as handlers and toasts, before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and starts the screen it opens, with the intent the app built. */
    static <T extends Activity> T follow(Activity from, int view, Class<T> type) {
        click(from, view);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the click opened another screen; if it opened none, the null intent throws
        // NullPointerException.
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    static void handBack(Activity to, Activity finished) {
        // Passes the finished screen's start intent as the request, with its result code and
        // result intent, to the target's onActivityResult.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The activity the screen started next (waits for it). */
    static Intent started(Activity activity) throws Exception {
        // Peeking leaves the intent queued while waiting; the following get then removes and
        // returns it.
        Screens.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
