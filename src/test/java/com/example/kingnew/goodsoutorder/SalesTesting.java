/*
 * Fixtures and screen steps for the sales tests. The fixtures post requests through
 * `HomeMenuConfig.apiClient` to create customers, items and sales, or to revoke a sale. Each one
 * reads `HomeMenuConfig.storeId` or `groupId`, so those must hold the signed-in store before any
 * call. They read stock and debt back by finding one row in a server list. The screen steps drive
 * Robolectric activities in a fixed order: `tap` a view to capture the activity it started for a
 * result, `open` that activity, let it finish, then `handBack` its result to the caller.
 */
package com.example.kingnew.goodsoutorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.kingnew.R;
import com.example.kingnew.Screens;
import com.example.kingnew.TestServer;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.math.BigDecimal;
import java.util.List;

/** The sales tests' fixtures and screen steps. */
public final class SalesTesting {
    private SalesTesting() {
    }

    /**
     * Hands the request straight to the shared client. Callers turn the returned object into JSON
     * through its `toString()`.
     */
    static Object call(String service, String method, JSONObject p) throws Exception {
        return HomeMenuConfig.apiClient.invoke(service, method, p);
    }

    public static String addCustomer(String name) throws Exception {
        // `addresses` goes as the string "[]", not as a JSON array. The id is read from the
        // `customerId` field of the answer.
        return new JSONObject(call("user", "add-customer-with-app", new JSONObject().put("storeId", HomeMenuConfig.storeId)
                .put("name", name).put("screenName", name).put("status", 1).put("addresses", "[]")).toString())
                .get("customerId").toString();
    }

    /** Adds an item (40 kg a bag) in a 化肥 category; returns its id. */
    public static String addItem(String name, String category, String price) throws Exception {
        // The category id comes from the test server's `categories` table, matched on
        // `description`. If no such category exists, `get` on the lookup result fails before any
        // request is sent.
        return new JSONObject(call("goodsitem", "add-item-with-app", new JSONObject().put("groupId", HomeMenuConfig.groupId)
                .put("categoryId", TestServer.start().db.first("categories", "description", category).get("categoryId").toString())
                .put("categoryDescription", "化肥-" + category).put("name", name).put("packingQuantity", "40")
                .put("primaryUnit", "袋").put("accessoryUnit", "kg").put("salesGuidancePrice", price).put("status", 1))
                .toString()).get("itemId").toString();
    }

    /** Sells bags of an item as the order screen sends it; returns the order's id. */
    public static String sell(String customerId, String name, String itemId, String bags, String price,
                              int billType, String credit, long billDateMs) throws Exception {
        // BigDecimal keeps the money exact: price "100" times bags "2" gives 200.
        BigDecimal total = new BigDecimal(price).multiply(new BigDecimal(bags));
        // The single goods line counts whole bags (`outUnit` 袋, `bagSale` "false"). The array is
        // later sent as a string, not as nested JSON.
        JSONArray goods = new JSONArray().put(new JSONObject().put("bagSale", "false").put("itemId", itemId)
                .put("outUnit", "袋").put("price", new BigDecimal(price)).put("quantity", bags).put("type", "1"));
        // The bill date goes in whole seconds, so milliseconds are truncated. `actualAmount` is
        // total minus credit: a total of 200 with credit "50" sends 150.
        return new JSONObject(call("goodsoutorder", "add-goods-out-order-with-app", new JSONObject()
                .put("groupId", HomeMenuConfig.groupId).put("customerId", customerId).put("customerName", name)
                .put("totalAmount", total).put("billAmount", total).put("billType", billType).put("billDate", billDateMs / 1000)
                .put("discountAmount", 0).put("creditAmount", new BigDecimal(credit))
                .put("actualAmount", total.subtract(new BigDecimal(credit))).put("giveChangeAmount", 0)
                .put("orderStatus", 1).put("description", "").put("goods", goods.toString())).toString()).get("orderId").toString();
    }

    /** Revokes the order as the detail screen asks the server to. */
    public static void revoke(String orderId) throws Exception {
        // Sends the order id with `orderStatus` 2. The answer is ignored.
        call("goodsoutorder", "revoke-out-order", new JSONObject().put("groupId", HomeMenuConfig.groupId)
                .put("orderId", orderId).put("orderStatus", 2));
    }

    /** The item's stock as the server counts it. */
    public static String stock(String itemId) throws Exception {
        // Lists every item of the group and picks the one whose `itemId` matches.
        return number(call("goodsitem", "get-all-items", new JSONObject().put("groupId", HomeMenuConfig.groupId)),
                "itemId", itemId, "repertoryQuantity");
    }

    /** What the customer owes, as the customer list shows it. */
    public static String owed(String customerId) throws Exception {
        return number(call("user", "get-store-customers-with-app", new JSONObject().put("storeId", HomeMenuConfig.storeId)),
                "customerId", customerId, "account");
    }

    /** The number in field of the answer's row whose idField is id. */
    static String number(Object answer, String idField, String id, String field) throws Exception {
        // The answer must print as a JSON array of rows.
        JSONArray rows = new JSONArray(answer.toString());
        for (int i = 0; i < rows.length(); i++) {
            // Ids are compared as strings, so a numeric id in the answer still matches the String
            // `id`.
            if (rows.getJSONObject(i).get(idField).toString().equals(id)) {
                // Normalises the number so tests can compare plain text: "160.00" becomes "160"
                // and "-1.000" becomes "-1". `toPlainString` keeps "200.00" as "200" rather than
                // "2E+2".
                return new BigDecimal(rows.getJSONObject(i).getString(field)).stripTrailingZeros().toPlainString();
            }
        }
        // No matching row fails the test and names the missing id.
        throw new AssertionError("no " + idField + " " + id);
    }

    /** The customer's latest order as the server holds it. */
    public static JSONObject lastOrder(String customerId) throws Exception {
        // Takes the last element `where` returns. With no orders for the customer, `get(-1)`
        // throws `IndexOutOfBoundsException`.
        List<JSONObject> orders = TestServer.start().db.where("outorders", o -> o.optString("customerId").equals(customerId));
        return orders.get(orders.size() - 1);
    }

    /** Taps the customer row; hands back what the customer list (select mode) answers for the customer. */
    public static void pickCustomer(Activity order, String customerId, String name) throws Exception {
        // The order screen must open the customer list for a result. Otherwise `tap` yields null
        // and `.intent` throws.
        IntentForResult pick = tap(order, R.id.customeruser_ll);
        if (!"true".equals(pick.intent.getStringExtra("isFromSelect"))) {
            throw new AssertionError("the customer list was not opened to select");
        }
        // Plays the customer list's answer: name, id, and `accountval` set to the debt the server
        // currently holds, so the order screen shows the real balance.
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("storeUserName", name)
                .putExtra("customerId", customerId).putExtra("accountval", owed(customerId)));
    }

    /** Picks the first goods item on the goods screen, at its shown price, and hands the pick back. */
    public static void pickGoods(Activity order, String quantity) throws Exception {
        // Two nested screens are driven in turn. The goods screen starts the add screen, the add
        // screen's result goes back to it, and then the goods screen's own result goes back to the
        // order.
        IntentForResult goods = tap(order, R.id.goodsitemselect_ll);
        GoodsitemSelectActivity select = open(GoodsitemSelectActivity.class, goods.intent);
        ListView right = select.findViewById(R.id.rightgoodslist);
        // Rows appear only once the list has loaded. Tapping earlier would call `getView` on a
        // missing or empty adapter.
        Screens.waitUntil(() -> right.getAdapter() != null && right.getAdapter().getCount() > 0);
        tapRow(right, 0);
        IntentForResult add = shadowOf(select).getNextStartedActivityForResult();
        GoodsoutitemaddActivity addScreen = open(GoodsoutitemaddActivity.class, add.intent);
        Screens.type(addScreen, R.id.quantity, quantity);
        addScreen.findViewById(R.id.goodsoutitemaddbtn).performClick();
        // `handBack` needs the add screen to have finished on its button click. Otherwise the step
        // fails with "still open".
        handBack(select, add, addScreen);
        select.findViewById(R.id.addgoodsarrbtn).performClick();
        handBack(order, goods, select);
    }

    /** Opens the sales list and taps its first order. */
    public static GoodsoutmessageActivity openFromList() throws Exception {
        // `setup()` takes the list through create, start and resume, so it begins loading at once.
        GoodsoutListActivity list = Robolectric.buildActivity(GoodsoutListActivity.class).setup().get();
        ListView orders = list.findViewById(R.id.goodsoutlistview);
        // Expects exactly two rows, with the order at position 1. This fits only a list holding
        // the single sale the callers create.
        Screens.waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 2);
        tapRow(orders, 1);
        // The list must start the detail screen for a result, and `open` checks that it is
        // `GoodsoutmessageActivity`.
        return open(GoodsoutmessageActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
    }

    /** Taps the view; returns what the screen then started for a result. */
    public static IntentForResult tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started nothing for a result.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Builds the screen a caller started, as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails fast if the click opened a different screen. The intent must name an explicit
        // component, or `getComponent()` is null.
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        // `setup()` runs the normal lifecycle up to a visible, resumed activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands what a finished screen set back to the screen that started it. */
    public static void handBack(Activity caller, IntentForResult started, Activity finished) {
        // Only a screen that has called `finish()` has a final result to pass on.
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " is still open");
        }
        // Delivers the finished screen's own result code and intent, so the caller's
        // `onActivityResult` sees exactly what that screen set.
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The texts of the views of the list's row at flat position i, joined by " | ". */
    public static String row(ListView list, int i, int... ids) {
        // A null convert view makes the adapter build a fresh row each time, independent of what
        // the ListView has on screen.
        View row = list.getAdapter().getView(i, null, list);
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // The separator goes only between texts: ids for "a" and "b" give "a | b".
            texts.append(texts.length() > 0 ? " | " : "").append(Screens.text(row, id));
        }
        return texts.toString();
    }

    public static void tapRow(ListView list, int i) {
        // Clicks with the freshly built row view and passes the position as both position and id,
        // not the adapter's `getItemId`.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }
}
