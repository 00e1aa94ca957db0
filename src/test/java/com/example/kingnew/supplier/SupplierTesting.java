package com.example.kingnew.supplier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.JsonRpcClient;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The supplier and purchase-account tests' session (an owner with a new store) and screen helpers. */
public final class SupplierTesting {
    static final String PHONE = "13700000909";
    static final String PASSWORD = "supply9";

    private SupplierTesting() {
    }

    /** Registers the owner once, logs him in as the app does and opens a new, empty store. */
    public static void newStore() throws Exception {
        TestServer.start();
        JsonRpcClient client = new JsonRpcClient(RuntimeEnvironment.getApplication().getString(R.string.server_host), 8080);
        client.setCredentials("", "");
        if (TestServer.start().db.first("users", "screenName", PHONE) == null) {
            client.invoke("verifysmscode", "add-verify-sms-code", new JSONObject().put("number", PHONE));
            client.invoke("user", "add-user-with-app", new JSONObject().put("companyId", "1")
                    .put("password", PASSWORD).put("verifyCode", TestServer.lastCode(PHONE))
                    .put("screenName", PHONE).put("serviceContext", "{}").put("appId", "1"));
        }
        client.setCredentials(PHONE, PASSWORD);
        JSONObject store = new JSONObject(client.invoke("user", "create-store",
                new JSONObject().put("companyId", "1").put("storeName", "丰收农资")).toString());
        HomeMenuConfig.currentTubiao = client;
        HomeMenuConfig.companyName = "1";
        HomeMenuConfig.sessionId = "1";
        HomeMenuConfig.phoneNumber = store.get("groupId").toString();
        HomeMenuConfig.userName = store.get("storeId").toString();
        HomeMenuConfig.screenWidth = 720;
    }

    /** Adds a supplier the way the add screen sends it; returns its id. */
    public static String addSupplier(String name, String contact, String phone, int status) throws Exception {
        JSONObject p = new JSONObject().put("companyId", "1").put("storeId", HomeMenuConfig.userName)
                .put("screenName", phone).put("name", contact).put("remark", "").put("membershipNumber", name)
                .put("addresses", "[]").put("comments", "").put("status", status).put("appId", "1")
                .put("serviceContext", "{}");
        return new JSONObject(HomeMenuConfig.currentTubiao.invoke("user", "add-supplier-with-app", p).toString())
                .get("supplierId").toString();
    }

    /** The store's supplier of that name as the server keeps it, or null. */
    public static JSONObject supplier(String name) throws Exception {
        for (JSONObject s : TestServer.start().db.where("suppliers", r -> r.optString("storeId").equals(HomeMenuConfig.userName)
                && r.optString("supplierName").equals(name))) {
            return s;
        }
        return null;
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the screen did not get there in time");
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Hands the result a started screen gave back to the screen that started it. */
    public static void giveBack(Activity caller, Intent started, Activity callee) {
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The list's rows, each as the texts of its username and account views joined by " | ". */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(row(list, i));
        }
        return rows;
    }

    public static String row(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.username)).getText() + " | " + ((TextView) row.findViewById(R.id.account)).getText();
    }
}
