/*
 * Drives the purchase screens end to end under Robolectric against the in-process test server.
 * Each test logs in a store, seeds goods, suppliers and orders through PurchaseFlow, opens a
 * screen from a home tile, and taps through it. A screen that another screen starts for a result
 * is built with openStarted, and its result is handed back with giveBack, so each click that
 * starts a picker must be followed by exactly that pair, in that order. Outcomes are checked
 * twice: once on screen texts and toasts, and once on the server's records, stock and supplier
 * balances.
 */
package com.example.kingnew.goodsinorder;

import static com.example.kingnew.Screens.*;
import static com.example.kingnew.goodsinorder.PurchaseFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.goodsoutorder.GoodsitemSelectActivity;
import com.example.kingnew.goodsoutorder.GoodsoutitemaddActivity;
import com.example.kingnew.supplier.SupplierListActivity;
import com.example.kingnew.util.DataTimeSelect;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsInOrderJobsTest {

    /** 进货开单: supplier, date, goods through their pickers, part credit; stock and the debt grow. */
    @Test
    public void purchaseOrderFromTheTileRaisesStockAndWhatIsOwed() throws Exception {
        TestServer.login("农资店");
        String itemId = addItem("尿素");
        String supplierId = addSupplier("丰收化肥厂");
        // tile returns the controller of the screen the home tile opens; get() takes its activity,
        // which is cast to the expected screen.
        GoodsInorderActivity order = (GoodsInorderActivity) tile("进货开单").get();

        order.findViewById(R.id.supplierll).performClick();
        // pickSupplier builds the supplier list from the intent the click above started and hands
        // its result back, so the supplier name is shown at once.
        pickSupplier(order, "丰收化肥厂");
        assertEquals("丰收化肥厂", text(order, R.id.supplier_name));

        order.findViewById(R.id.outorderbilldate).performClick();
        // DatePicker.updateDate takes a zero-based month, so 2 selects the third month, which the
        // formatted date asserted below shows.
        DataTimeSelect date = openStarted(order, DataTimeSelect.class);
        ((DatePicker) date.findViewById(R.id.dpPicker)).updateDate(2025, 2, 14);
        date.findViewById(R.id.btn_confirm).performClick();
        giveBack(order, date);
        assertEquals("2025-03-14", text(order, R.id.outorderbilldate));

        order.findViewById(R.id.goodsSelectll).performClick();
        GoodsitemSelectActivity goods = openStarted(order, GoodsitemSelectActivity.class);
        ListView items = goods.findViewById(R.id.rightgoodslist);
        // The test waits for exactly one row because the store was given a single item above.
        waitUntil("the goods", () -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        tapRow(items, "尿素");
        // Tapping the row starts the line screen from the goods picker, not from the order, so the
        // line's result goes back to the picker and only the picker's confirm returns to the
        // order.
        GoodsoutitemaddActivity line = openStarted(goods, GoodsoutitemaddActivity.class);
        type(line, R.id.price, "80");
        type(line, R.id.quantity, "10");
        line.findViewById(R.id.goodsoutitemaddbtn).performClick();
        giveBack(goods, line);
        goods.findViewById(R.id.addgoodsarrbtn).performClick();
        giveBack(order, goods);
        // 80 per bag × 10 bags gives the 800.00 total.
        assertEquals("800.00", text(order, R.id.totalAmount));

        ((Spinner) order.findViewById(R.id.spinnerbillType)).setSelection(1);
        waitUntil("the credit row", () -> order.findViewById(R.id.creditAmountll).getVisibility() == View.VISIBLE);
        // A paid amount begun as "-." counts as nothing paid yet.
        type(order, R.id.actualAmount, "-.");
        // With nothing counted as paid, the whole 800.00 is credit; after 300 is paid, 800 − 300
        // leaves 500.00.
        assertEquals("800.00", text(order, R.id.creditAmount));
        type(order, R.id.actualAmount, "300");
        assertEquals("500.00", text(order, R.id.creditAmount));
        order.findViewById(R.id.goodsitemsave).performClick();
        // The save does not complete within the click, so the test waits for the screen to finish
        // before it reads the toast and the result intent.
        waitUntil("the save", order::isFinishing);
        assertEquals("添加成功", toast());
        assertTrue(shadowOf(order).getResultIntent().getBooleanExtra("issuccess", false));

        JSONObject saved = onlyOrder();
        assertEquals("2", saved.getString("billType"));
        // compareTo is used instead of equals, so "500" and "500.00" match regardless of scale.
        assertEquals(0, new BigDecimal("500").compareTo(new BigDecimal(saved.getString("creditAmount"))));
        // orderDate is divided by 1000 before day(), which takes seconds.
        assertEquals("2025-03-14", day(saved.getLong("orderDate") / 1000));
        // Stock rose by the 10 bags bought, and the supplier is owed the 500 left on credit.
        assertEquals(0, BigDecimal.TEN.compareTo(stock(itemId)));
        assertEquals(0, new BigDecimal("500").compareTo(owed(supplierId)));
    }

    /** Save-and-add clears the form; the next order (cash, empty credit row) still saves. */
    @Test
    public void saveAndAddClearsTheFormAndTheNextOrderSaves() throws Exception {
        TestServer.login("农资店");
        String itemId = addItem("磷肥");
        String supplierId = addSupplier("绿源");
        GoodsInorderActivity order = (GoodsInorderActivity) tile("进货开单").get();
        // Saving with no supplier shows the supplier check and leaves the screen open.
        order.findViewById(R.id.goodsitemsave).performClick();
        waitUntil("the check", () -> "请选择供应商".equals(toast()));
        assertFalse(order.isFinishing());

        chooseSupplierAndGoods(order, supplierId, itemId);
        // Save-and-add keeps the screen open and clears it; an empty supplier name shows that the
        // reset has finished.
        order.findViewById(R.id.goodsitemsaveandadd).performClick();
        waitUntil("the reset", () -> text(order, R.id.supplier_name).isEmpty());
        assertEquals("添加成功", toast());
        assertFalse(order.isFinishing());

        // The cleared form needs its supplier and goods again before the second save.
        chooseSupplierAndGoods(order, supplierId, itemId);
        order.findViewById(R.id.goodsitemsave).performClick();
        waitUntil("the save", order::isFinishing);
        // Two saves of 2 bags each give 4 in stock; both were cash orders, so nothing is owed.
        assertEquals(0, new BigDecimal("4").compareTo(stock(itemId)));
        assertEquals(0, BigDecimal.ZERO.compareTo(owed(supplierId)));
    }

    /** 进货明细: last month's kept orders by day with their total, then the supplier filter. */
    @Test
    public void purchaseListByDayFiltersBySupplier() throws Exception {
        TestServer.login("农资店");
        String itemId = addItem("钾肥");
        String a = addSupplier("甲供应商");
        String b = addSupplier("乙供应商");
        // The time is set a minute back so that the newest orders lie before the moment the list
        // is opened.
        long now = System.currentTimeMillis() / 1000 - 60;
        // The seeds are: 2 × 50 = 100 now for a, 1 × 30 = 30 three days back for b, one order 62
        // days back, and a fourth order that is revoked at once.
        addOrder(a, "甲供应商", itemId, "2", "50", "0", now);
        addOrder(b, "乙供应商", itemId, "1", "30", "0", now - 3 * 86400);
        addOrder(a, "甲供应商", itemId, "1", "10", "0", now - 62 * 86400);
        String revoked = addOrder(b, "乙供应商", itemId, "1", "70", "0", now);
        HomeMenuConfig.apiClient.invoke("goodsinorder", "revoke-in-order", new JSONObject()
                .put("groupId", HomeMenuConfig.groupId).put("orderId", revoked).put("orderStatus", 2).put("serviceContext", "{}"));

        ActivityController<? extends Activity> controller = tile("进货明细");
        GoodsInListActivity list = (GoodsInListActivity) controller.get();
        ListView orders = list.findViewById(R.id.goodsoutlistview);
        // Four rows means two day headers and two orders, so the 62-day-old order and the revoked
        // one are not listed.
        waitUntil("the orders", () -> orders.getAdapter() != null && orders.getAdapter().getCount() == 4);
        List<String> rows = rows(orders);
        assertEquals(day(now), rows.get(0));
        assertTrue(rows.get(1), rows.get(1).contains("甲供应商") && rows.get(1).contains("100.00 元") && rows.get(1).contains("钾肥"));
        assertEquals(day(now - 3 * 86400), rows.get(2));
        assertTrue(rows.get(3), rows.get(3).contains("乙供应商"));
        // The total is 100 + 30 = 130.00, so the old and revoked orders are also left out of it.
        assertEquals("开单总金额：130.00元", text(list, R.id.account));

        list.findViewById(R.id.goodsoutlistselect).performClick();
        GoodsInListSelectActivity filter = openStarted(list, GoodsInListSelectActivity.class);
        filter.findViewById(R.id.suppliernamell).performClick();
        pickSupplier(filter, "甲供应商");
        filter.findViewById(R.id.goodsoutselect).performClick();
        assertTrue(filter.isFinishing());
        giveBack(list, filter);
        // Pausing and resuming makes the list load again with the chosen supplier filter.
        controller.pause().resume();
        // Two rows after filtering means one day header and a's order from today.
        waitUntil("the filtered orders", () -> orders.getAdapter().getCount() == 2);
        assertTrue(rows(orders).get(1).contains("甲供应商"));

        list.findViewById(R.id.goodsoutlistselect).performClick();
        // Opening the filter again passes the chosen supplier's id and name, so the filter keeps
        // its choice across openings.
        Intent again = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(a, again.getStringExtra("supplierid"));
        assertEquals("甲供应商", again.getStringExtra("suppliername"));
    }

    /** A list row opens the order; revoking it takes its goods out of stock and cancels the debt. */
    @Test
    public void detailShowsTheOrderAndRevokeUndoesIt() throws Exception {
        TestServer.login("农资店");
        String itemId = addItem("复合肥");
        String supplierId = addSupplier("金土地");
        // 5 bags at 100 give a 500 total, 200 of it on credit.
        String orderId = addOrder(supplierId, "金土地", itemId, "5", "100", "200", System.currentTimeMillis() / 1000 - 60);

        GoodsInListActivity list = (GoodsInListActivity) tile("进货明细").get();
        ListView orders = list.findViewById(R.id.goodsoutlistview);
        // Two rows means the day header and the single order.
        waitUntil("the orders", () -> orders.getAdapter() != null && orders.getAdapter().getCount() == 2);
        tapRow(orders, "金土地");
        // The tap starts the detail screen with the order id under "goodsinmes", and the test
        // builds the detail screen from that intent.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(orderId, started.getStringExtra("goodsinmes"));
        GoodsInmessageActivity detail = Robolectric.buildActivity(GoodsInmessageActivity.class, started).setup().get();
        waitUntil("the order", () -> text(detail, R.id.customeruser).equals("金土地"));
        assertEquals("500.00", text(detail, R.id.totalAmount));
        // The spinner shows the part-credit label, matching billType 2 from addOrder.
        assertEquals("部分赊账", text(detail, R.id.spinnerbillType));
        assertEquals("200", text(detail, R.id.creditAmount));
        assertTrue(rows(detail.findViewById(R.id.goodsitemlistview)).get(0).contains("复合肥(40kg/袋)"));

        detail.findViewById(R.id.goodsitemchexiao).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The revoke asks for confirmation first; clicking the latest dialog's positive button
        // goes ahead with it.
        dialog.findViewById(R.id.positiveButton).performClick();
        waitUntil("the revoke", () -> "撤销成功".equals(toast()));
        // After a revoke, the revoked marker shows and the revoke button is hidden, so the revoke
        // cannot be pressed again.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.testchexiaoimg).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.goodsitemchexiao).getVisibility());
        // orderStatus "2" marks the order revoked; stock falls from 5 back to 0, and the 200 owed
        // is cancelled.
        assertEquals("2", record("inorders", "orderId", orderId).getString("orderStatus"));
        assertEquals(0, BigDecimal.ZERO.compareTo(stock(itemId)));
        assertEquals(0, BigDecimal.ZERO.compareTo(owed(supplierId)));
    }

    /** Goods of the order already sold cannot be taken back: the revoke is refused. */
    @Test
    public void revokeIsRefusedOnceTheGoodsAreSold() throws Exception {
        TestServer.login("农资店");
        String itemId = addItem("除草剂");
        String supplierId = addSupplier("金土地");
        String orderId = addOrder(supplierId, "金土地", itemId, "5", "10", "0", System.currentTimeMillis() / 1000);
        // A cash sale of 3 bags out of the 5 bought, so part of the order's goods is gone.
        HomeMenuConfig.apiClient.invoke("goodsoutorder", "add-goods-out-order-with-app", new JSONObject()
                .put("groupId", HomeMenuConfig.groupId).put("customerId", "0").put("customerName", "散客")
                .put("totalAmount", 60).put("billAmount", 60).put("billType", 1).put("billDate", System.currentTimeMillis() / 1000)
                .put("actualAmount", 60).put("giveChangeAmount", 0).put("orderStatus", 1).put("description", "")
                .put("goods", new JSONArray().put(new JSONObject().put("bagSale", "false").put("itemId", itemId)
                        .put("outUnit", "袋").put("price", "20").put("quantity", "3").put("type", "1")).toString())
                .put("serviceContext", "{}"));

        GoodsInmessageActivity detail = Robolectric.buildActivity(GoodsInmessageActivity.class,
                new Intent().putExtra("goodsinmes", orderId)).setup().get();
        waitUntil("the order", () -> text(detail, R.id.customeruser).equals("金土地"));
        detail.findViewById(R.id.goodsitemchexiao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The revoke is refused, so the order keeps status "1" and stock keeps 5 − 3 = 2.
        waitUntil("the refusal", () -> "已卖出商品，不能撤销".equals(toast()));
        assertEquals("1", record("inorders", "orderId", orderId).getString("orderStatus"));
        assertEquals(0, new BigDecimal("2").compareTo(stock(itemId)));
    }

    /** Taps the supplier row on the supplier list the caller started, and hands it back. */
    static void pickSupplier(Activity caller, String name) throws Exception {
        // The caller's click must already have started the supplier list for a result; the list is
        // built from that pending intent.
        SupplierListActivity suppliers = openStarted(caller, SupplierListActivity.class);
        ListView list = suppliers.findViewById(R.id.supplierlistview);
        waitUntil("the suppliers", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Every row whose text contains name gets a click on its customerstylellid view, which is
        // what picks the supplier and finishes the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(name)) {
                row.findViewById(R.id.customerstylellid).performClick();
            }
        }
        // The list finishing shows that the pick took; giveBack then delivers the list's result to
        // the caller.
        assertTrue(suppliers.isFinishing());
        giveBack(caller, suppliers);
    }

    /** Hands the order screen a supplier and two bags of the item, as their pickers give them. */
    static void chooseSupplierAndGoods(GoodsInorderActivity order, String supplierId, String itemId) throws Exception {
        order.findViewById(R.id.supplierll).performClick();
        // Instead of running the pickers, the test answers their started intents directly with the
        // extras they return, supplierId and storeUserName for the supplier.
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("supplierId", supplierId).putExtra("storeUserName", "绿源"));
        order.findViewById(R.id.goodsSelectll).performClick();
        // This is one goods line in the form the goods picker returns it: 2 bags at 60.00, with
        // the packing and unit fields the screen shows. It goes back as a JSON array string under
        // "goods".
        String line = new JSONObject().put("bagSale", false).put("itemId", itemId).put("outUnit", "袋").put("price", "60.00")
                .put("quantity", "2.00").put("type", 1).put("goodsname", "磷肥").put("packingQuantity", "40")
                .put("primaryUnit", "袋").put("accessoryUnit", "kg").toString();
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("goods", new JSONArray(Arrays.asList(line)).toString()));
    }

    /**
     * Reads the test server's database directly, asserts that the store has exactly one purchase
     * order, and returns that order.
     */
    static JSONObject onlyOrder() throws Exception {
        List<JSONObject> orders = com.example.kingnew.TestServer.start().db.where("inorders",
                o -> o.optString("groupId").equals(HomeMenuConfig.groupId));
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    static String day(long seconds) {
        // Formats seconds since the epoch as yyyy-MM-dd in the JVM's default time zone, the form
        // the date field and list headers are asserted against.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(seconds * 1000));
    }
}
