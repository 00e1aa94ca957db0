/*
 * Seeds goods items and reads stock through HomeMenuConfig.apiClient, and drives the app's screens
 * under Robolectric for the goods, stocktake and loss tests. call stamps every request with the
 * session's groupId, and stock reads the wrapped list that call returns. follow, pickItem and
 * pickDate each take the next intent the form started, so each must come right after the click
 * that starts its screen. The pick methods hand the picker's result back through receiveResult, as
 * the system would.
 */
package com.example.kingnew.goodsstocktake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.Screens;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.Calendar;

/** The steps the stock, stocktake and loss tests share: goods, stock, the pickers. */
public final class StockFlow {
    private StockFlow() {
    }

    /** A goods item of the store, added as the goods screen adds it; returns its itemId. */
    public static String addItem(String name, String primaryUnit, String accessoryUnit, String packing) throws Exception {
        JSONObject item = call("goodsitem", "add-item-with-app", new JSONObject().put("categoryId", "1")
                .put("categoryName", "huafei").put("categoryDescription", "化肥-氮肥").put("name", name)
                .put("description", "").put("manufacturer", "").put("packingQuantity", packing)
                .put("primaryUnit", primaryUnit).put("accessoryUnit", accessoryUnit).put("salesGuidancePrice", "10")
                .put("oneImageId", "0").put("twoImageId", "0").put("threeImageId", "0").put("status", 1));
        return item.get("itemId").toString();
    }

    public static JSONObject call(String service, String method, JSONObject params) throws Exception {
        // put adds groupId to the caller's own params object and returns that same object.
        Object result = HomeMenuConfig.apiClient.invoke(service, method, params.put("groupId", HomeMenuConfig.groupId));
        // A result that is not a JSONObject is parsed as a JSON array and wrapped under "array",
        // which is why stock reads getJSONArray("array").
        return result instanceof JSONObject ? (JSONObject) result : new JSONObject().put("array", new JSONArray(result.toString()));
    }

    /** The item's stock as the server holds it, in its plainest form ("9" for 9.0). */
    public static String stock(String itemId) throws Exception {
        JSONArray all = call("goodsstocktake", "get-all-repertory", new JSONObject().put("companyId", "1")).getJSONArray("array");
        for (int i = 0; i < all.length(); i++) {
            // Ids are compared as text, so a numeric id from the server still matches the string
            // that addItem returns.
            if (all.getJSONObject(i).get("itemId").toString().equals(itemId)) {
                // "9.000" becomes "9"; "10.0" strips to 1E+1, which toPlainString prints as "10".
                return new BigDecimal(all.getJSONObject(i).getString("repertoryQuantity")).stripTrailingZeros().toPlainString();
            }
        }
        throw new AssertionError("no item " + itemId);
    }

    /** Seconds of a day at noon, as the add screens send their dates. */
    public static long seconds(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // month is 1-based here but 0-based in Calendar, so seconds(2024, 5, 20) sets May 20,
        // 12:00:00 in the default time zone.
        calendar.set(year, month - 1, day, 12, 0, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /** The list's adapter once its load task has set one. */
    public static Adapter loaded(ListView list) throws InterruptedException {
        // The adapter is set only when the load task ends, so reading it at once could give null.
        Screens.waitUntil("the list", () -> list.getAdapter() != null);
        return list.getAdapter();
    }

    /** The text a row view of the list shows at the position. */
    public static String rowText(ListView list, int position, int id) {
        // A fresh row view with nothing recycled, so rows that are off screen can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Starts the activity the screen started, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Taking the intent removes it from the shadow's queue, so each follow needs its own
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the captured intent, so the screen gets its
        // extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the screen's button and starts the activity it opens. */
    public static <T extends Activity> T follow(Activity from, Class<T> type, int button) {
        from.findViewById(button).performClick();
        return follow(from, type);
    }

    /** Picks the goods item in the picker the form opened and hands the pick back to the form. */
    public static void pickItem(Activity form, String name) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // Request code 1 marks the goods picker and 2 the date picker, so a different next request
        // fails here.
        assertEquals(1, request.requestCode);
        Activity picker = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                .asSubclass(Activity.class), request.intent).setup().get();
        ListView goods = picker.findViewById(R.id.rightgoodslist);
        // Waits for at least one row, not just an adapter, because the loop below needs the goods
        // loaded.
        Screens.waitUntil("the goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            if (name.equals(rowText(goods, i, R.id.goodsitemselectname))) {
                // Clicking the row makes the picker set its result; the view is null and the id is
                // the position.
                goods.performItemClick(null, i, i);
                // The form's onActivityResult gets the picker's code and intent, matched to the
                // original request.
                shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
                return;
            }
        }
        fail("no goods " + name + " in the picker");
    }

    /** Picks the day in the date picker the form's date field opens. */
    public static void pickDate(Activity form, int year, int month, int day) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        Activity picker = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class), request.intent).setup().get();
        ((DatePicker) picker.findViewById(R.id.dpPicker)).updateDate(year, month - 1, day);
        // updateDate above takes a 0-based month, hence month - 1; confirming makes the picker set
        // the result that is read next.
        picker.findViewById(R.id.btn_confirm).performClick();
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
