/*
 * Shared helpers for the customer tests. One set seeds and reads server data through the same API
 * client the app uses. The other opens screens, passes results between them, and reads what their
 * views and list rows show. Seeding and reading need a prior login, because they take the group
 * and store ids from HomeMenuConfig. The screen helpers build rows straight from a list's adapter,
 * so they need no layout pass. open, startedForResult and answer together carry a pick from one
 * screen to the screen that started it.
 */
package com.example.kingnew.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.Screens;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The customer tests' customers and account entries, and helpers to drive screens. */
public final class CustomerTesting {
    private CustomerTesting() {
    }

    /** Adds a customer as the add screen sends it; returns its id. */
    public static String addCustomer(String name, String phone, int status, Object addresses) throws Exception {
        Object added = HomeMenuConfig.apiClient.invoke("user", "add-customer-with-app", new JSONObject()
                .put("companyId", "1").put("storeId", HomeMenuConfig.storeId).put("screenName", phone)
                .put("name", name).put("remark", "").put("membershipNumber", "").put("addresses", addresses)
                .put("comments", "老客户").put("status", status).put("appId", "1").put("serviceContext", "{}"));
        return new JSONObject(added.toString()).getString("customerId");
    }

    /** Books an account entry for the customer as the sales-account screen sends it. */
    public static void addEntry(String customerId, String name, int type, String amount) throws Exception {
        // orderId 0 books an entry tied to no bill. The date is now in seconds, so these entries
        // all fall on today.
        HomeMenuConfig.apiClient.invoke("goodsoutaccount", "add-goods-out-account", new JSONObject()
                .put("groupId", HomeMenuConfig.groupId).put("orderId", 0).put("customerId", customerId)
                .put("customerName", name).put("accountAmount", amount).put("accountType", type)
                .put("accountDate", System.currentTimeMillis() / 1000).put("note", "").put("serviceContext", "{}"));
    }

    /** The store's customer of that name as the list call answers it, or null. */
    public static JSONObject customer(String name) throws Exception {
        // Fetches the store's whole customer list on every call. It returns the first customer
        // whose name matches exactly, or null when none does.
        JSONArray list = new JSONArray(HomeMenuConfig.apiClient.invoke("user", "get-store-customers-with-app",
                new JSONObject().put("companyId", "1").put("groupId", HomeMenuConfig.groupId)
                        .put("storeId", HomeMenuConfig.storeId)).toString());
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("customerName").equals(name)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** Starts the activity with the intent a caller built, resumed and visible. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, resume and making it visible, so its
        // views can be read and clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The intent the activity last started for a result. */
    public static Intent startedForResult(Activity activity) {
        // Takes the queued intent off the activity's record of starts, so a second call sees the
        // next one. With nothing queued this fails with a NullPointerException.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Hands the answer of a screen started for a result back to the screen that started it. */
    public static void answer(Activity caller, Intent started, Activity screen) {
        // Sends the started screen's result code and data back through the caller's
        // onActivityResult, as if that screen had finished. It must be given the intent from
        // startedForResult.
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The list once its adapter is set. */
    public static ListView list(Activity screen, int id) throws Exception {
        ListView list = screen.findViewById(id);
        // Lists get their adapter after an asynchronous load, so rows can't be read until it is
        // set.
        Screens.waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** The row view the list's adapter makes for position. */
    public static View row(ListView list, int position) {
        // Asks the adapter for a new view with no recycled one, so the row is built fresh each
        // time and is never attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of these views, joined by spaces. */
    public static String shown(View root, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            // Every id must name a TextView, EditText included. Any other view fails the cast.
            texts.add(((TextView) root.findViewById(id)).getText().toString());
        }
        // Empty texts still count: two empty views give a single space.
        return String.join(" ", texts);
    }

    public static String shown(Activity screen, int... ids) {
        return shown(screen.getWindow().getDecorView(), ids);
    }

    /** What each row of the list shows in these views. */
    public static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        // One entry per adapter item, header rows included. Each entry joins the given views of
        // that row with spaces.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(shown(row(list, i), ids));
        }
        return rows;
    }
}
