package com.example.kingnew.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.JsonRpcClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The customer tests' session (a shop owner with a new, empty store) and helpers to drive screens. */
public final class CustomerTesting {
    static final String PHONE = "13700000606";

    private CustomerTesting() {
    }

    /** Registers the owner once, logs him in as the app does and opens a new, empty store. */
    public static void newStore() throws Exception {
        JsonRpcClient client = new JsonRpcClient(RuntimeEnvironment.getApplication().getString(R.string.server_host), 8080);
        client.setCredentials("", "");
        if (TestServer.start().db.first("users", "screenName", PHONE) == null) {
            client.invoke("verifysmscode", "add-verify-sms-code", new JSONObject().put("number", PHONE));
            client.invoke("user", "add-user-with-app", new JSONObject().put("companyId", "1").put("password", "cust66")
                    .put("verifyCode", TestServer.lastCode(PHONE)).put("screenName", PHONE).put("appId", "1"));
        }
        client.setCredentials(PHONE, "cust66");
        JSONObject store = new JSONObject(client.invoke("user", "create-store",
                new JSONObject().put("companyId", "1").put("storeName", "农资店")).toString());
        HomeMenuConfig.currentTubiao = client;
        HomeMenuConfig.companyName = "1";
        HomeMenuConfig.sessionId = "1";
        HomeMenuConfig.phoneNumber = store.get("groupId").toString();
        HomeMenuConfig.userName = store.get("storeId").toString();
    }

    /** Adds a customer as the add screen sends it; returns its id. */
    public static String addCustomer(String name, String phone, int status, Object addresses) throws Exception {
        Object added = HomeMenuConfig.currentTubiao.invoke("user", "add-customer-with-app", new JSONObject()
                .put("companyId", "1").put("storeId", HomeMenuConfig.userName).put("screenName", phone)
                .put("name", name).put("remark", "").put("membershipNumber", "").put("addresses", addresses)
                .put("comments", "老客户").put("status", status).put("appId", "1").put("serviceContext", "{}"));
        return new JSONObject(added.toString()).getString("customerId");
    }

    /** Books an account entry for the customer as the sales-account screen sends it. */
    public static void addEntry(String customerId, String name, int type, String amount) throws Exception {
        HomeMenuConfig.currentTubiao.invoke("goodsoutaccount", "add-goods-out-account", new JSONObject()
                .put("groupId", HomeMenuConfig.phoneNumber).put("orderId", 0).put("customerId", customerId)
                .put("customerName", name).put("accountAmount", amount).put("accountType", type)
                .put("accountDate", System.currentTimeMillis() / 1000).put("note", "").put("serviceContext", "{}"));
    }

    /** The store's customer of that name as the list call answers it, or null. */
    public static JSONObject customer(String name) throws Exception {
        JSONArray list = new JSONArray(HomeMenuConfig.currentTubiao.invoke("user", "get-store-customers-with-app",
                new JSONObject().put("companyId", "1").put("groupId", HomeMenuConfig.phoneNumber)
                        .put("storeId", HomeMenuConfig.userName)).toString());
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("customerName").equals(name)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** Starts the activity with the intent a caller built, resumed and visible. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The intent the activity last started for a result. */
    public static Intent startedForResult(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Hands the answer of a screen started for a result back to the screen that started it. */
    public static void answer(Activity caller, Intent started, Activity screen) {
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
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

    public static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list once its adapter is set. */
    public static ListView list(Activity screen, int id) throws Exception {
        ListView list = screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The row view the list's adapter makes for position. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of these views, joined by spaces. */
    public static String shown(View root, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) root.findViewById(id)).getText().toString());
        }
        return String.join(" ", texts);
    }

    public static String shown(Activity screen, int... ids) {
        return shown(screen.getWindow().getDecorView(), ids);
    }

    /** What each row of the list shows in these views. */
    public static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(shown(row(list, i), ids));
        }
        return rows;
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
