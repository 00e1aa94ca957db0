/*
 * Tests stocktakes on the server and through the count list, add form and detail screens. Every
 * test signs in first. Items come from `StockFlow`, and counts on chosen days of March 2024 can be
 * sent directly with `count`. A count sets stock to the counted number, and each later count is
 * recorded as the difference from the one before. The add form asks for a purchase price only
 * while the item has no stock movement yet, and it refuses saves missing an item or that price.
 */
package com.example.kingnew.goodsstocktake;

import static com.example.kingnew.goodsstocktake.StockFlow.call;
import static com.example.kingnew.goodsstocktake.StockFlow.rowText;
import static com.example.kingnew.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.kingnew.R;
import com.example.kingnew.Screens;
import com.example.kingnew.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class GoodsstocktakeTest {

    @Before
    public void signIn() throws Exception {
        // Each test needs the store signed in before creating items.
        TestServer.login("农资店");
    }

    @Test
    public void stocktakeThroughTheScreensSetsStockToTheCount() throws Exception {
        String itemId = StockFlow.addItem("杀虫剂", "瓶", "", "");
        ActivityController<? extends Activity> tile = Screens.tile("库存盘点明细");
        Activity list = tile.get();
        // No stocktakes yet, so the empty-list view shows.
        Screens.waitUntil("the empty list", () -> list.findViewById(R.id.goodsstocktakelistwushuju).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.actionbar_add_stocktake).performClick();
        GoodsstocktakeAddActivity form = StockFlow.follow(list, GoodsstocktakeAddActivity.class);
        form.findViewById(R.id.itemnamell).performClick();
        // The item must be picked before the form decides whether to ask for a purchase price.
        StockFlow.pickItem(form, "杀虫剂");
        // No stock has moved for it yet: this first count asks for its purchase price.
        assertEquals(View.VISIBLE, form.findViewById(R.id.inpricell).getVisibility());
        form.findViewById(R.id.datatimeselect).performClick();
        StockFlow.pickDate(form, 2024, 3, 5);
        assertEquals("2024-03-05", text(form, R.id.datatimeselect));
        ((EditText) form.findViewById(R.id.checkquantity)).setText("12");
        ((EditText) form.findViewById(R.id.inprice)).setText("8.5");
        form.findViewById(R.id.goodsstocktakesave).performClick();
        // A plain save closes the form once the server accepts the count.
        Screens.waitUntil("the save", form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("12", StockFlow.stock(itemId));

        // Pausing and resuming the list makes it show the new count.
        tile.pause().resume();
        ListView rows = list.findViewById(R.id.goodsstocktakelistview);
        StockFlow.loaded(rows);
        // Two rows: a day header at 0 and the count at 1.
        assertEquals(2, rows.getAdapter().getCount());
        assertFalse("a day header is not a stocktake", rows.getAdapter().isEnabled(0));
        assertEquals("杀虫剂", rowText(rows, 1, R.id.Name));
        assertEquals("盘点：12", rowText(rows, 1, R.id.totalAmount));
        rows.performItemClick(null, 1, 1);
        GoodsstocktakemesActivity detail = StockFlow.follow(list, GoodsstocktakemesActivity.class);
        assertEquals("杀虫剂", text(detail, R.id.itemname));
        // The stock before this first count was 0.
        assertEquals("0", text(detail, R.id.originallyQuantity));
        assertEquals("12", text(detail, R.id.checkQuantity));
        assertEquals("8.50 元", text(detail, R.id.price));
        assertEquals("2024-03-05 00:00", text(detail, R.id.billDate));
    }

    @Test
    public void laterCountsMoveStockByTheDifference() throws Exception {
        String itemId = StockFlow.addItem("复合肥", "袋", "kg", "40");
        // The first count of 10, on day 1, gives the item opening stock.
        count(itemId, "10", 1);
        GoodsstocktakeAddActivity form = StockFlow.follow(Screens.tile("库存盘点明细").get(),
                GoodsstocktakeAddActivity.class, R.id.actionbar_add_stocktake);
        form.findViewById(R.id.itemnamell).performClick();
        StockFlow.pickItem(form, "复合肥");
        // Its opening stock is in, so no price is asked; the count is in bags.
        assertEquals(View.GONE, form.findViewById(R.id.inpricell).getVisibility());
        assertEquals("袋", text(form, R.id.checkquantityunit));
        form.findViewById(R.id.datatimeselect).performClick();
        StockFlow.pickDate(form, 2024, 3, 2);
        ((EditText) form.findViewById(R.id.checkquantity)).setText("7.5");
        // Save-and-add keeps the form open and clears it for the next count.
        form.findViewById(R.id.goodsstocktakesaveandadd).performClick();
        Screens.waitUntil("the form cleared", () -> text(form, R.id.itemname).isEmpty());
        assertFalse(form.isFinishing());
        // Counting 7.5 after 10 sets the stock to 7.5, not 17.5.
        assertEquals("7.5", StockFlow.stock(itemId));
        count(itemId, "9", 3);
        assertEquals("9", StockFlow.stock(itemId));

        // The item's movements come back with the newest first.
        JSONArray moves = call("goodsstocktake", "get-single-goods-stocktake-detail",
                new JSONObject().put("itemId", itemId)).getJSONArray("array");
        assertEquals(3, moves.length());
        // 7.5 → 9 moves by 1.5. The next assertion covers the opening count of 10, and the one
        // after covers 10 → 7.5, a move of 2.5.
        assertMove(moves.getJSONObject(0), 5, "1.5", "9");
        assertMove(moves.getJSONObject(2), 4, "10", "10");
        assertMove(moves.getJSONObject(1), 6, "2.5", "7.5");
        // Of the three counts returned, index 2 is the day-1 count, sent with an `inPrice` of
        // "100".
        JSONObject first = call("goodsstocktake", "get-goods-stocktake-detail", new JSONObject()).getJSONArray("array").getJSONObject(2);
        assertEquals("100", first.getString("firstInPrice"));
    }

    @Test
    public void incompleteStocktakeIsRefused() throws Exception {
        StockFlow.addItem("玉米种子", "袋", "", "");
        GoodsstocktakeAddActivity form = StockFlow.follow(Screens.tile("库存盘点明细").get(),
                GoodsstocktakeAddActivity.class, R.id.actionbar_add_stocktake);
        ((EditText) form.findViewById(R.id.checkquantity)).setText("5");
        form.findViewById(R.id.goodsstocktakesave).performClick();
        // With no item picked, saving is refused first.
        Screens.waitUntil("the refusal", () -> "请选择商品".equals(ShadowToast.getTextOfLatestToast()));

        form.findViewById(R.id.itemname).performClick();
        StockFlow.pickItem(form, "玉米种子");
        form.findViewById(R.id.goodsstocktakesave).performClick();
        // A first count of an item with no stock movement needs a price.
        Screens.waitUntil("the refusal", () -> "请输入进货价格".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The refusals saved nothing.
        assertEquals(0, call("goodsstocktake", "get-goods-stocktake-detail", new JSONObject()).getJSONArray("array").length());
    }

    /** A stocktake as the add screen sends it, on the given day of March 2024. */
    static void count(String itemId, String quantity, int day) throws Exception {
        // Always sends an `inPrice` of "100", dated by `StockFlow.seconds` for that day of March
        // 2024.
        call("goodsstocktake", "add-goods-stocktake", new JSONObject().put("billDate", StockFlow.seconds(2024, 3, day))
                .put("checkQuantity", quantity).put("inPrice", "100").put("description", "").put("itemId", itemId)
                .put("serviceContext", "{}"));
    }

    private static void assertMove(JSONObject move, int type, String quantity, String after) throws Exception {
        assertEquals(type, move.getInt("type"));
        // `compareTo` ignores scale, so "10" matches "10.00" where `equals` would not.
        assertEquals(0, new BigDecimal(quantity).compareTo(new BigDecimal(move.getString("quantity"))));
        assertEquals(0, new BigDecimal(after).compareTo(new BigDecimal(move.getString("goodsCount"))));
    }
}
