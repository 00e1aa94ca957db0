/*
 * Gives tests a running server and ready-made users: start launches one shared server lazily,
 * register creates a user over RPC, and login also puts the app into the state its login screen
 * leaves, in HomeMenuConfig, the shared preferences and the saved user table. Every register or
 * login call makes a new user, so tests never share accounts.
 */
package com.example.kingnew;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.JsonRpcClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Starts the stub server once, at the address the app's setting names. */
public final class TestServer {
    /** The password register() gives every user. */
    public static final String PASSWORD = "secret1";
    private static StubServer server;
    /**
     * Counter for new phone numbers; register increments it before use, so the first user gets
     * 13700000001 and numbers never repeat within a run.
     */
    private static long phones = 13700000000L;

    private TestServer() {
    }

    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            server = new StubServer().start("127.0.0.1", 8080);
        }
        return server;
    }

    /** The SMS code the server made (and printed) for this phone number. */
    public static String lastCode(String phone) throws Exception {
        // Reads the code straight from the server's own data, taking the first row for that
        // number.
        return start().db.first("smscodes", "number", phone).getString("code");
    }

    /**
     * A new user registered on the server with an SMS code (password PASSWORD), not logged in: its
     * userId and "phone", and with a store name the "storeId" of that store.
     */
    public static synchronized JSONObject register(String storeName) throws Exception {
        start();
        // register is synchronized, so concurrent calls still get distinct numbers.
        String phone = String.valueOf(++phones);
        JsonRpcClient client = new JsonRpcClient(RuntimeEnvironment.getApplication().getString(R.string.server_host), 8080);
        // Empty credentials serve the calls made before the user exists.
        client.setCredentials("", "");
        client.invoke("verifysmscode", "add-verify-sms-code", new JSONObject().put("number", phone));
        // The code requested above is read back from the server and sent with the new user's
        // details; the reply is reparsed as a JSONObject so storeId and phone can be added.
        JSONObject user = new JSONObject(client.invoke("user", "add-user-with-app", new JSONObject()
                .put("companyId", "1").put("password", PASSWORD).put("verifyCode", lastCode(phone))
                .put("screenName", phone).put("serviceContext", "{}").put("appId", "1")).toString());
        if (storeName != null) {
            // The store is created as the new user, so the client switches to its phone and
            // password first.
            client.setCredentials(phone, PASSWORD);
            user.put("storeId", new JSONObject(client.invoke("user", "create-store", new JSONObject().put("companyId", "1")
                    .put("userId", user.get("userId")).put("storeName", storeName).put("serviceContext", "{}")).toString())
                    .get("storeId"));
        }
        return user.put("phone", phone);
    }

    /**
     * A new user registered on the server and logged in as the login screen leaves it: the
     * client and session in HomeMenuConfig, the saved user row, the intro guide seen. With a store
     * name, the user has that store.
     */
    public static synchronized JSONObject login(String storeName) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String phone = register(storeName).getString("phone");
        JsonRpcClient client = new JsonRpcClient(app.getString(R.string.server_host), 8080);
        client.setCredentials(phone, PASSWORD);
        // is-login gives the user's id and its list of stores.
        JSONObject login = new JSONObject(client.invoke("user", "is-login", new JSONObject()).toString());
        HomeMenuConfig.apiClient = client;
        HomeMenuConfig.userId = login.get("userId").toString();
        HomeMenuConfig.companyId = "1";
        HomeMenuConfig.appId = "1";
        HomeMenuConfig.screenWidth = 1080;
        JSONArray stores = login.getJSONArray("stores");
        if (stores.length() > 0) {
            // With several stores the last one listed becomes current; with none, the store fields
            // of HomeMenuConfig are left as they were.
            JSONObject store = stores.getJSONObject(stores.length() - 1);
            HomeMenuConfig.storeId = store.get("storeId").toString();
            HomeMenuConfig.groupId = store.get("groupId").toString();
            HomeMenuConfig.storeName = store.get("name").toString();
        }
        // commit writes synchronously, so the flags are in place before any screen reads them;
        // isFromDian is true only when the user has a store.
        app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false)
                .putBoolean("isFromDian", stores.length() > 0).commit();
        SQLiteDatabase db = app.openOrCreateDatabase("kingnewTest", 0, null);
        // The tables are created if missing, so login works before the app has made its own
        // database.
        db.execSQL("CREATE TABLE if not exists user(userid INTEGER,username varchar(255),password varchar(255));");
        db.execSQL("CREATE TABLE if not exists tubiaochose (ischosename varchar(255));");
        // Any earlier saved user is removed, leaving exactly one row, and the password is saved
        // base64-encoded, the form the splash check accepts.
        db.execSQL("delete from user");
        db.execSQL("INSERT INTO user (userid,username,password) VALUES (?,?,?)",
                new Object[] {login.get("userId"), phone, ImageUtils.base64Encode(PASSWORD)});
        db.close();
        return login.put("phone", phone);
    }
}
