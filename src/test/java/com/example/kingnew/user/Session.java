package com.example.kingnew.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.JsonRpcClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** The session the app sets up (SplashActivity, the login screen), and waiting for its background work. */
final class Session {
    private static final Random RANDOM = new Random();

    String phone;
    String password;
    String userId;
    String storeId;

    private Session() {
    }

    static String newPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The client as SplashActivity sets it up: a guest with the company and version the server gives. */
    static JsonRpcClient guest() throws Exception {
        TestServer.start();
        JsonRpcClient client = new JsonRpcClient(app().getString(R.string.server_host), 8080);
        client.setCredentials("", "");
        HomeMenuConfig.currentTubiao = client;
        JSONObject company = new JSONObject(client.invoke("company", "get-company-by-web-id-with-app",
                new JSONObject().put("webId", "store.vendor.example")).toString());
        HomeMenuConfig.companyName = company.getString("companyId");
        HomeMenuConfig.sessionId = company.getString("appId");
        JSONObject version = new JSONObject(client.invoke("appversionmanage", "get-app-version-manage",
                new JSONObject().put("companyId", HomeMenuConfig.companyName).put("appId", HomeMenuConfig.sessionId)
                        .put("mobileSystem", "android")).toString());
        HomeMenuConfig.appVersion = version.getString("version");
        HomeMenuConfig.authToken = version.getString("url");
        SQLiteDatabase db = app().openOrCreateDatabase("kingnewTest", 0, null);
        db.execSQL("CREATE TABLE if not exists user(userid INTEGER,username varchar(255),password varchar(255));");
        db.close();
        return client;
    }

    /** A user the server holds (registered with an SMS code), with a store when storeName is given. */
    static Session account(String storeName) throws Exception {
        JsonRpcClient client = guest();
        Session s = new Session();
        s.phone = newPhone();
        s.password = "secret1";
        client.invoke("verifysmscode", "add-verify-sms-code", new JSONObject().put("number", s.phone));
        JSONObject user = new JSONObject(client.invoke("user", "add-user-with-app", new JSONObject()
                .put("companyId", HomeMenuConfig.companyName).put("password", s.password)
                .put("verifyCode", TestServer.lastCode(s.phone)).put("screenName", s.phone)
                .put("appId", HomeMenuConfig.sessionId)).toString());
        s.userId = user.get("userId").toString();
        if (storeName != null) {
            client.setCredentials(s.phone, s.password);
            s.storeId = new JSONObject(client.invoke("user", "create-store", new JSONObject()
                    .put("companyId", HomeMenuConfig.companyName).put("userId", s.userId)
                    .put("storeName", storeName)).toString()).get("storeId").toString();
            client.setCredentials("", "");
        }
        return s;
    }

    /** A user logged in as the login screen leaves it: credentials, the session fields, the saved user row. */
    static Session loggedIn(String storeName) throws Exception {
        Session s = account(storeName);
        HomeMenuConfig.currentTubiao.setCredentials(s.phone, s.password);
        JSONObject login = new JSONObject(HomeMenuConfig.currentTubiao.invoke("user", "is-login", new JSONObject()).toString());
        HomeMenuConfig.address = s.userId;
        JSONArray stores = login.getJSONArray("stores");
        if (stores.length() > 0) {
            JSONObject store = stores.getJSONObject(stores.length() - 1);
            HomeMenuConfig.userName = store.get("storeId").toString();
            HomeMenuConfig.phoneNumber = store.get("groupId").toString();
            HomeMenuConfig.searchKeyword = store.get("name").toString();
        }
        SQLiteDatabase db = app().openOrCreateDatabase("kingnewTest", 0, null);
        db.execSQL("INSERT INTO user (userId,username,password) VALUES (?,?,?)",
                new Object[]{s.userId, s.phone, ImageUtils.base64Encode(s.password)});
        db.close();
        return s;
    }

    /** The user record the server holds now. */
    JSONObject onServer() {
        return server().first("users", "userId", userId);
    }

    /** What the stub server holds. */
    static Db server() {
        try {
            return TestServer.start().db;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper, the clock and the app's background threads run until done holds. */
    static void waitUntil(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms of the app's time pass (delayed messages, timers), with its background threads running. */
    static void pass(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits until the latest toast says text. */
    static void waitForToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and starts the screen it opens, with the intent the app built. */
    static <T extends Activity> T follow(Activity from, int view, Class<T> type) {
        click(from, view);
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    static void handBack(Activity to, Activity finished) {
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The activity the screen started next (waits for it). */
    static Intent started(Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
