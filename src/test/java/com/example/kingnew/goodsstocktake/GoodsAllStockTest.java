/*
 * Robolectric tests of the stock inquiry list and each item's movement detail, run against the
 * test server. The first test builds a history from two stocktakes and a loss, then checks the
 * totals and the movement rows. The second test makes the detail's first load fail by pointing the
 * shared API client at a port with no listener, restores the client, and checks that a reload
 * fills in the header.
 */
package com.example.kingnew.goodsstocktake;

import static com.example.kingnew.goodsstocktake.StockFlow.rowText;
import static com.example.kingnew.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.example.kingnew.R;
import com.example.kingnew.Screens;
import com.example.kingnew.TestServer;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.JsonRpcClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class GoodsAllStockTest {

    @Test
    public void stockAndItsMovementsShowAsTheCountsAndLossesLeftThem() throws Exception {
        TestServer.login("农资店");
        String itemId = StockFlow.addItem("复合肥", "袋", "kg", "40");
        // The counts are 10 on day 1 and 12 on day 2, then 1.5 is lost on day 3, which leaves 12 -
        // 1.5 = 10.50 bags.
        GoodsstocktakeTest.count(itemId, "10", 1);
        GoodsstocktakeTest.count(itemId, "12", 2);
        StockFlow.call("goodsfrmloss", "add-goods-frm-loss-with-app", new JSONObject()
                .put("frmLossDate", StockFlow.seconds(2024, 3, 3)).put("quantity", "1.5").put("lossAmount", "0")
                .put("description", "受潮").put("itemId", itemId).put("frmLossStatus", 0).put("serviceContext", "{}"));

        Activity stock = Screens.tile("库存查询").get();
        ListView rows = stock.findViewById(R.id.goodsstocktakelistview);
        StockFlow.loaded(rows);
        // This login has only one item, so the list has exactly one row.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("复合肥", rowText(rows, 0, R.id.name));
        // The packing quantity 40 and the unit kg from addItem show per pack unit.
        assertEquals("40 kg/袋", rowText(rows, 0, R.id.packingQuantity));
        assertEquals("库存：10.50 袋", rowText(rows, 0, R.id.salesGuidancePrice));

        rows.performItemClick(null, 0, 0);
        GoodsInStockDeatailActivity detail = StockFlow.follow(stock, GoodsInStockDeatailActivity.class);
        ListView moves = detail.findViewById(R.id.goodsstocktakelistview);
        StockFlow.loaded(moves);
        assertEquals("复合肥", text(detail, R.id.name));
        assertEquals("总库存：10.50 袋", text(detail, R.id.instock_total));
        assertEquals(3, moves.getAdapter().getCount());
        // Movements are listed newest first: the loss of 1.5, the stocktake gain of 2 (12 counted
        // over the 10 on record), then the first count of 10; each row also shows the stock left
        // after it.
        assertMove(moves, 0, "报损", "-1.50袋", "库存：10.50袋", "2024/03/03");
        assertMove(moves, 1, "盘盈", "+2.00袋", "库存：12.00袋", "2024/03/02");
        assertMove(moves, 2, "盘点库存", "+10.00袋", "库存：10.00袋", "2024/03/01");
    }

    @Test
    public void aDetailThatFailedToLoadShowsItsHeaderWhenALaterLoadSucceeds() throws Exception {
        TestServer.login("农资店");
        GoodsstocktakeTest.count(StockFlow.addItem("尿素", "袋", "", ""), "5", 1);
        Activity stock = Screens.tile("库存查询").get();
        ListView rows = stock.findViewById(R.id.goodsstocktakelistview);
        StockFlow.loaded(rows);
        rows.performItemClick(null, 0, 0);
        // The real client is kept so it can be put back, because this static field is shared by
        // everything that calls the server.
        JsonRpcClient server = HomeMenuConfig.apiClient;
        ActivityController<GoodsInStockDeatailActivity> detail;
        // Binding to port 0 picks a free port, and closing the socket leaves that port with no
        // listener, so calls through the new client fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            HomeMenuConfig.apiClient = new JsonRpcClient("127.0.0.1", closed.getLocalPort());
            closed.close();
            // The detail is built from the intent that the list tap started, so it gets the chosen
            // item, while the client still points at the dead port.
            detail = Robolectric.buildActivity(GoodsInStockDeatailActivity.class, shadowOf(stock).getNextStartedActivity()).setup();
            Screens.waitForToast("网络异常");
        } finally {
            // The client is restored in finally so that a failure here cannot leave other code
            // with the dead client.
            HomeMenuConfig.apiClient = server;
        }
        // The resume reloads the detail, this time through the working client.
        detail.pause().resume();
        StockFlow.loaded(detail.get().findViewById(R.id.goodsstocktakelistview));
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.name).getVisibility());
        // The header now shows the stock of 5 from the single count, even though the first load
        // had failed.
        assertEquals("总库存：5", text(detail.get(), R.id.instock_total));
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.instock_total).getVisibility());
    }

    /**
     * Checks one movement row's kind, signed change, stock afterwards and date against the given
     * texts.
     */
    private static void assertMove(ListView moves, int row, String kind, String quantity, String after, String day) {
        assertEquals(kind, rowText(moves, row, R.id.item_title_id));
        assertEquals(quantity, rowText(moves, row, R.id.item_detail_id));
        assertEquals(after, rowText(moves, row, R.id.item_amount_id));
        assertEquals(day, rowText(moves, row, R.id.item_date_id));
    }
}
