/*
 * Robolectric tests that drive the loss-report screens against the test server. Before each test,
 * the setup logs in, creates one item and records a stocktake of 20 for it on 2024-04-01, so every
 * test starts from a known stock. Losses are entered either through the add form or by posting
 * straight to the server, and the results are checked through StockFlow.stock and through the list
 * and detail screens.
 */
package com.example.kingnew.goodsfrmloss;

import static com.example.kingnew.goodsstocktake.StockFlow.rowText;
import static com.example.kingnew.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.kingnew.R;
import com.example.kingnew.goodsstocktake.StockFlow;
import com.example.kingnew.Screens;
import com.example.kingnew.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsfrmlossTest {
    /**
     * Id of the item made in stockedItem, which loss() and the stock assertions all use.
     */
    private String itemId;

    @Before
    public void stockedItem() throws Exception {
        TestServer.login("农资店");
        itemId = StockFlow.addItem("除草剂", "瓶", "", "");
        // The counted 20 is the baseline the stock checks subtract from: 20 - 3 = 17 after the
        // form save, and 20 - 2 = 18 after save-and-continue.
        StockFlow.call("goodsstocktake", "add-goods-stocktake", new JSONObject().put("billDate", StockFlow.seconds(2024, 4, 1))
                .put("checkQuantity", "20").put("inPrice", "15").put("description", "").put("itemId", itemId)
                .put("serviceContext", "{}"));
    }

    @Test
    public void lossThroughTheScreensLowersStock() throws Exception {
        ActivityController<? extends Activity> tile = Screens.tile("报损明细");
        Activity list = tile.get();
        // No loss exists yet, so the list shows its empty-state view; waiting for that view means
        // the first load has ended before the add button is used.
        Screens.waitUntil("the empty list", () -> list.findViewById(R.id.goodsfrmlosslistwushuju).getVisibility() == View.VISIBLE);

        GoodsfrmlossAddActivity form = StockFlow.follow(list, GoodsfrmlossAddActivity.class, R.id.actionbar_add_frmloss);
        form.findViewById(R.id.itemIdimg).performClick();
        StockFlow.pickItem(form, "除草剂");
        form.findViewById(R.id.datatimeselect).performClick();
        StockFlow.pickDate(form, 2024, 4, 2);
        ((EditText) form.findViewById(R.id.quantity)).setText("3");
        ((EditText) form.findViewById(R.id.description)).setText("破损");
        form.findViewById(R.id.goodsfrmlosssave).performClick();
        // A successful save finishes the form, so isFinishing marks the end of the round trip
        // before the toast and the stock are read.
        Screens.waitUntil("the save", form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("17", StockFlow.stock(itemId));

        // Pausing and resuming the list is what makes it show the newly saved report.
        tile.pause().resume();
        ListView rows = list.findViewById(R.id.goodsfrmlosslistview);
        StockFlow.loaded(rows);
        // There are two rows because the single report sits under a day header: the header is at
        // position 0 and the report at 1.
        assertEquals(2, rows.getAdapter().getCount());
        assertFalse("a day header is not a loss report", rows.getAdapter().isEnabled(0));
        assertEquals("除草剂", rowText(rows, 1, R.id.Name));
        assertEquals("报损：3", rowText(rows, 1, R.id.totalAmount));
        rows.performItemClick(null, 1, 1);
        GoodsfrmlossmesActivity detail = StockFlow.follow(list, GoodsfrmlossmesActivity.class);
        assertEquals("除草剂", text(detail, R.id.itemname));
        assertEquals("3", text(detail, R.id.quantity));
        assertEquals("破损", text(detail, R.id.description));
        // Only a day was picked, so the time reads as midnight.
        assertEquals("2024-04-02 00:00", text(detail, R.id.frmlossdate));
    }

    @Test
    public void aTapWhileTheListReloadsOpensTheReportItShows() throws Exception {
        // The day-2 report exists before the list opens, so it is the one the list first shows at
        // row 1.
        loss("3", "破损", 2);
        ActivityController<? extends Activity> tile = Screens.tile("报损明细");
        ListView rows = tile.get().findViewById(R.id.goodsfrmlosslistview);
        StockFlow.loaded(rows);
        // The day-3 report goes only to the server after the list has loaded, so the screen does
        // not show it yet.
        loss("1", "受潮", 3);
        // The reload's background work ends at once; what it found is not on screen yet.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With the executor running tasks inline, the reload's background part ends during resume
        // while the adapter still holds the old rows; the tap at row 1 must open the day-2 report
        // the user sees.
        tile.pause().resume();
        rows.performItemClick(null, 1, 1);
        assertEquals("破损", text(StockFlow.follow(tile.get(), GoodsfrmlossmesActivity.class), R.id.description));
    }

    /**
     * Posts a loss straight to the server without the form, on the given day of April 2024, with a
     * loss amount of 0 and a status of 0.
     */
    private void loss(String quantity, String description, int day) throws Exception {
        StockFlow.call("goodsfrmloss", "add-goods-frm-loss-with-app", new JSONObject()
                .put("frmLossDate", StockFlow.seconds(2024, 4, day)).put("quantity", quantity).put("lossAmount", "0")
                .put("description", description).put("itemId", itemId).put("frmLossStatus", 0).put("serviceContext", "{}"));
    }

    @Test
    public void lossWithoutQuantityIsRefusedAndSaveAndContinueClearsTheForm() throws Exception {
        GoodsfrmlossAddActivity form = StockFlow.follow(Screens.tile("报损明细").get(),
                GoodsfrmlossAddActivity.class, R.id.actionbar_add_frmloss);
        // Here the name field, not the image button, opens the item picker.
        form.findViewById(R.id.itemname).performClick();
        StockFlow.pickItem(form, "除草剂");
        form.findViewById(R.id.goodsfrmlosssaveandadd).performClick();
        // A save without a quantity is refused with this toast, and the stock stays at 20.
        Screens.waitUntil("the refusal", () -> "请输入报损数量".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("20", StockFlow.stock(itemId));

        ((EditText) form.findViewById(R.id.quantity)).setText("2");
        form.findViewById(R.id.goodsfrmlosssaveandadd).performClick();
        // Save-and-continue keeps the form open and empties it, so a blank item name shows that
        // the save is done; the stock is then 20 - 2 = 18.
        Screens.waitUntil("the form cleared", () -> text(form, R.id.itemname).isEmpty());
        assertFalse(form.isFinishing());
        assertEquals("18", StockFlow.stock(itemId));
    }
}
