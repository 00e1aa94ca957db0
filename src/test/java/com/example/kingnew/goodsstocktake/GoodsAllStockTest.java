/*
 * Checks the stock query screen after two counts and one loss of the same item. The counts set the
 * stock to 10 on day 1 and 12 on day 2, and the loss of 1.5 bags on day 3 leaves 10.5. The test
 * checks the stock row, then opens the item's detail and checks each movement, newest first, with
 * its change and the running stock after it.
 */
package com.example.kingnew.goodsstocktake;

import static com.example.kingnew.goodsstocktake.StockFlow.rowText;
import static com.example.kingnew.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.example.kingnew.R;
import com.example.kingnew.Screens;
import com.example.kingnew.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsAllStockTest {

    @Test
    public void stockAndItsMovementsShowAsTheCountsAndLossesLeftThem() throws Exception {
        TestServer.login("农资店");
        // 40 kg to a bag, so quantities are shown in bags.
        String itemId = StockFlow.addItem("复合肥", "袋", "kg", "40");
        GoodsstocktakeTest.count(itemId, "10", 1);
        GoodsstocktakeTest.count(itemId, "12", 2);
        // Records the loss directly through the server.
        StockFlow.call("goodsfrmloss", "add-goods-frm-loss-with-app", new JSONObject()
                .put("frmLossDate", StockFlow.seconds(2024, 3, 3)).put("quantity", "1.5").put("lossAmount", "0")
                .put("description", "受潮").put("itemId", itemId).put("frmLossStatus", 0).put("serviceContext", "{}"));

        Activity stock = Screens.tile("库存查询").get();
        ListView rows = stock.findViewById(R.id.goodsstocktakelistview);
        StockFlow.loaded(rows);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("复合肥", rowText(rows, 0, R.id.name));
        assertEquals("40 kg/袋", rowText(rows, 0, R.id.packingQuantity));
        // 12 − 1.5 = 10.50 bags left.
        assertEquals("库存：10.50 袋", rowText(rows, 0, R.id.salesGuidancePrice));

        // No view is passed, so only the position reaches the item click.
        rows.performItemClick(null, 0, 0);
        GoodsInStockDeatailActivity detail = StockFlow.follow(stock, GoodsInStockDeatailActivity.class);
        ListView moves = detail.findViewById(R.id.goodsstocktakelistview);
        StockFlow.loaded(moves);
        assertEquals("复合肥", text(detail, R.id.name));
        assertEquals("总库存：10.50 袋", text(detail, R.id.instock_total));
        assertEquals(3, moves.getAdapter().getCount());
        // Movements run newest first. The loss shows as −1.50, the second count as +2.00 (10 to
        // 12), and the first count as +10.00 from nothing.
        assertMove(moves, 0, "报损", "-1.50袋", "库存：10.50袋", "2024/03/03");
        assertMove(moves, 1, "盘盈", "+2.00袋", "库存：12.00袋", "2024/03/02");
        assertMove(moves, 2, "盘点库存", "+10.00袋", "库存：10.00袋", "2024/03/01");
    }

    /**
     * Checks one movement row's kind, change, stock after and date.
     */
    private static void assertMove(ListView moves, int row, String kind, String quantity, String after, String day) {
        assertEquals(kind, rowText(moves, row, R.id.item_title_id));
        assertEquals(quantity, rowText(moves, row, R.id.item_detail_id));
        assertEquals(after, rowText(moves, row, R.id.item_amount_id));
        assertEquals(day, rowText(moves, row, R.id.item_date_id));
    }
}
