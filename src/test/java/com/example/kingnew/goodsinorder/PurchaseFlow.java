/*
 * Shared helpers for the purchase and purchase-return tests. The seeding calls go straight through
 * HomeMenuConfig.apiClient with the store's groupId and storeId, so a test must log in first;
 * stock and owed read back through the same client, and record reads the test server's database.
 * openStarted peeks at the pending start-for-result intent and builds its screen; giveBack later
 * takes that same intent and delivers the callee's result, so the two pair up one start at a time.
 * The row helpers flatten a row's visible TextViews into one string so that rows can be found and
 * tapped.
 */
package com.example.kingnew.goodsinorder;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.TestServer;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** What the purchase tests share: the store's goods, suppliers and orders, screen steps. */
public final class PurchaseFlow {
    private PurchaseFlow() {
    }

    /** A goods item of the store (sold by the bag of 40 kg); returns its itemId. */
    public static String addItem(String name) throws Exception {
        // A packing of 40 with bag and kg units is what the screens render as "(40kg/袋)" in the
        // asserted rows.
        Object item = HomeMenuConfig.apiClient.invoke("goodsitem", "add-item-with-app", new JSONObject()
                .put("groupId", HomeMenuConfig.groupId).put("categoryId", "1").put("categoryName", "huafei")
                .put("categoryDescription", "化肥-氮肥").put("name", name).put("description", "")
                .put("manufacturer", "").put("packingQuantity", "40").put("primaryUnit", "袋")
                .put("accessoryUnit", "kg").put("salesGuidancePrice", "120").put("oneImageId", "0")
                .put("twoImageId", "0").put("threeImageId", "0").put("status", 1));
        // The answer is parsed from its string form, whatever object type invoke returns.
        return new JSONObject(item.toString()).get("itemId").toString();
    }

    /** A supplier of the store, added as its add screen sends it; returns its supplierId. */
    public static String addSupplier(String name) throws Exception {
        // storeId comes from HomeMenuConfig, and companyId is the same literal "1" that owed
        // sends.
        Object added = HomeMenuConfig.apiClient.invoke("user", "add-supplier-with-app", new JSONObject()
                .put("companyId", "1").put("storeId", HomeMenuConfig.storeId).put("screenName", "13800000000")
                .put("name", name).put("remark", "").put("membershipNumber", name).put("addresses", "[]")
                .put("comments", "").put("status", 1).put("appId", "1").put("serviceContext", "{}"));
        return new JSONObject(added.toString()).get("supplierId").toString();
    }

    /** A purchase order as GoodsInorderActivity sends it: one line, part of it on credit; returns its id. */
    public static String addOrder(String supplierId, String supplierName, String itemId, String quantity, String price,
                                  String credit, long orderDateSeconds) throws Exception {
        // total = price × quantity; for example "100" × "5" gives 500. It is sent as the total,
        // bill and payable amounts, with a zero offset.
        BigDecimal total = new BigDecimal(price).multiply(new BigDecimal(quantity));
        // Purchase lines carry inUnit and type 2, whereas the sale seeded in the revoke test
        // carries outUnit and type 1.
        JSONArray goods = new JSONArray().put(new JSONObject().put("bagSale", "false").put("itemId", itemId)
                .put("inUnit", "袋").put("price", price).put("quantity", quantity).put("type", 2));
        // billType is always 2 here, so every seeded order has the part-credit bill type even when
        // credit is "0".
        Object added = HomeMenuConfig.apiClient.invoke("goodsinorder", "add-goods-in-order-with-app", new JSONObject()
                .put("groupId", HomeMenuConfig.groupId).put("supplierId", supplierId).put("supplierName", supplierName)
                .put("totalAmount", total).put("billAmount", total).put("billType", 2).put("orderDate", orderDateSeconds)
                .put("offsetAmount", BigDecimal.ZERO).put("creditAmount", new BigDecimal(credit)).put("payableAmount", total)
                .put("orderStatus", 1).put("description", "").put("goods", goods.toString()).put("serviceContext", "{}"));
        return new JSONObject(added.toString()).get("orderId").toString();
    }

    /** The item's stock as the server answers it (in primary units). */
    public static BigDecimal stock(String itemId) throws Exception {
        JSONArray items = new JSONArray(HomeMenuConfig.apiClient.invoke("goodsitem", "get-all-items",
                new JSONObject().put("groupId", HomeMenuConfig.groupId)).toString());
        // repertoryQuantity is read through toString, so it parses as a BigDecimal whether the
        // server sends a number or a string.
        return new BigDecimal(find(items, "itemId", itemId).get("repertoryQuantity").toString());
    }

    /** What the store owes the supplier, as the server answers it. */
    public static BigDecimal owed(String supplierId) throws Exception {
        JSONArray suppliers = new JSONArray(HomeMenuConfig.apiClient.invoke("user", "get-store-suppliers-with-app",
                new JSONObject().put("companyId", "1").put("groupId", HomeMenuConfig.groupId)
                        .put("storeId", HomeMenuConfig.storeId)).toString());
        // The supplier's account field is read as the balance the store owes.
        return new BigDecimal(find(suppliers, "supplierId", supplierId).get("account").toString());
    }

    /**
     * A linear search that compares each element's field as a string, so numeric and string ids
     * match alike; a missing id fails the test instead of returning null.
     */
    static JSONObject find(JSONArray array, String field, String id) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).get(field).toString().equals(id)) {
                return array.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + field + " " + id);
    }

    public static JSONObject record(String table, String idField, String id) throws Exception {
        // Returns the first row of table whose idField equals id, read directly from the test
        // server's database.
        return TestServer.start().db.first(table, idField, id);
    }

    /** Opens the screen the caller started for a result (checking its class); returns it. */
    public static <T extends Activity> T openStarted(Activity caller, Class<T> type) {
        // It peeks instead of taking, so the intent stays queued and giveBack can later consume it
        // for the same screen.
        ShadowActivity.IntentForResult started = shadowOf(caller).peekNextStartedActivityForResult();
        // Fails unless something was started for a result and that intent names the expected
        // class.
        if (started == null || !started.intent.getComponent().getClassName().equals(type.getName())) {
            fail(type.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    public static void giveBack(Activity caller, Activity callee) {
        // Takes the oldest pending start-for-result, so the callee must be the earliest screen
        // still unanswered.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Passes whatever result code and intent the callee set before finishing; receiveResult
        // runs the caller's onActivityResult.
        shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Each row of the list: its TextViews' texts joined by " ". */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A null adapter yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // trim drops the trailing space that texts leaves after the last TextView.
            rows.add(texts(adapter.getView(i, null, list)).trim());
        }
        return rows;
    }

    /** Taps the list's row that shows text. */
    public static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                // Clicks the row with its position as both position and id; only the first
                // matching row is tapped.
                list.performItemClick(row, i, i);
                return;
            }
        }
        fail(text + " is not shown");
    }

    /** The texts the view shows (hidden views left out), each followed by a space. */
    public static String texts(View view) {
        // Hidden views, and everything inside them, add nothing, so rows match only what is shown.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Button and EditText are TextViews too, so their text counts, and the recursion stops
            // here.
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup contributes an empty string.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
