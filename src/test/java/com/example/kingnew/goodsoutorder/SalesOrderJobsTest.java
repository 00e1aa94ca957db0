/*
 * Runs the sales-order jobs against a store logged in through TestServer. Each test seeds
 * customers, items and past orders with the SalesTesting helpers, then drives the screens. When a
 * screen is started, the test takes the recorded intent, builds the started screen from it,
 * operates it, and hands its result back. The tests check the totals each screen computes, then
 * the server side: the customer's last order, the item's stock and the customer's debt. pickDate
 * and dialogText cover the date screen and the message dialogs used by the checks.
 */
package com.example.kingnew.goodsoutorder;

import static com.example.kingnew.Screens.*;
import static com.example.kingnew.goodsoutorder.SalesTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.sales.SelectCustomerListActivity;
import com.example.kingnew.util.DataTimeSelect;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Calendar;

/** The sales-order jobs (销售开单, 销售明细, detail and revoke) as a shop owner runs them. */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderJobsTest {

    @Test
    public void createOrderOnPartCreditPickingCustomerDateAndGoodsByCategory() throws Exception {
        TestServer.login("农资店");
        String customerId = addCustomer("张三");
        String itemId = addItem("复合肥", "复合肥", "85");
        addItem("尿素", "氮肥", "60");
        GoodsoutorderActivity order = Robolectric.buildActivity(GoodsoutorderActivity.class).setup().get();

        pickCustomer(order, customerId, "张三");

        pickDate(order, R.id.outorderbilldate, -1);
        // "%tF" formats a date as year-month-day. Subtracting 86400000 ms, which is one day, gives
        // the date that picking -1 days should show.
        String yesterday = String.format("%tF", System.currentTimeMillis() - 86400000L);
        assertEquals(yesterday, text(order, R.id.outorderbilldate));

        IntentForResult goods = tap(order, R.id.goodsitemselect_ll);
        GoodsitemSelectActivity select = open(GoodsitemSelectActivity.class, goods.intent);
        ListView right = select.findViewById(R.id.rightgoodslist);
        // Both seeded items are listed before any category is picked.
        waitUntil(() -> right.getAdapter() != null && right.getAdapter().getCount() == 2);
        ExpandableListView left = select.findViewById(R.id.leftcategories);
        left.expandGroup(0);
        left.performItemClick(null, 4, 4); // 化肥 > 复合肥
        // Picking the 复合肥 category narrows the goods list from two items to one.
        waitUntil(() -> right.getAdapter().getCount() == 1);
        tapRow(right, 0);
        IntentForResult add = shadowOf(select).getNextStartedActivityForResult();
        GoodsoutitemaddActivity addScreen = open(GoodsoutitemaddActivity.class, add.intent);
        type(addScreen, R.id.quantity, "2");
        // The line total is computed while typing: 2 × 85 = 170.00.
        assertEquals("170.00", text(addScreen, R.id.countprice));
        addScreen.findViewById(R.id.goodsoutitemaddbtn).performClick();
        handBack(select, add, addScreen);
        // The category group's count shows 1 once a line from it has been added.
        assertEquals("1", text(left.getExpandableListAdapter().getGroupView(0, true, null, left), R.id.item_count));
        select.findViewById(R.id.addgoodsarrbtn).performClick();
        handBack(order, goods, select);

        ListView lines = order.findViewById(R.id.goodsitemlistview);
        assertEquals("复合肥(40 kg/袋) | 85.00元/袋×2.00袋 | 小计: 170.00 元",
                row(lines, 0, R.id.goodsoutname, R.id.goodsoutUnit, R.id.goodsoutPrice));
        assertEquals("170.00", text(order, R.id.totalAmount));
        // The bill is the total minus the discount: 170 − 10 = 160.00.
        type(order, R.id.discountAmount, "10");
        assertEquals("160.00", text(order, R.id.billAmount));
        ((Spinner) order.findViewById(R.id.spinnerbillType)).setSelection(1);
        // Spinner position 1 is part credit, saved as billType 2. Idling lets the spinner's
        // selection handling run before the paid amount is typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(order, R.id.actualAmount, "100");
        // Credit is the bill minus the amount paid: 160 − 100 = 60.00.
        assertEquals("60.00", text(order, R.id.creditAmount));

        order.findViewById(R.id.goodsitemsave).performClick();
        waitUntil(order::isFinishing);
        waitForToast("添加成功");
        JSONObject saved = lastOrder(customerId);
        assertEquals("2 160 10 100 60", saved.getInt("billType") + " " + saved.getString("billAmount") + " "
                + saved.getString("discountAmount") + " " + saved.getString("actualAmount") + " " + saved.getString("creditAmount"));
        assertEquals(yesterday, String.format("%tF", saved.getLong("billDate")));
        // The store held no stock, so selling two bags leaves -2. The unpaid 60 becomes the
        // customer's debt.
        assertEquals("-2", stock(itemId));
        assertEquals("60", owed(customerId));
    }

    @Test
    public void saveAndAddWarnsOfTheCustomersDebtThenStartsABlankOrder() throws Exception {
        TestServer.login("农资店");
        String customerId = addCustomer("李四");
        String itemId = addItem("复合肥", "复合肥", "85");
        // Seeds a full-credit sale of one bag at 85 (billType 3, nothing paid), so the customer
        // starts with 85 owed.
        sell(customerId, "李四", itemId, "1", "85", 3, "0", System.currentTimeMillis());
        GoodsoutorderActivity order = Robolectric.buildActivity(GoodsoutorderActivity.class).setup().get();
        pickCustomer(order, customerId, "李四");
        pickGoods(order, "1");

        order.findViewById(R.id.goodsitemsaveandadd).performClick();
        // Save-and-continue shows the customer's current debt in a dialog. The dialog closes after
        // the save succeeds.
        Dialog arrears = ShadowDialog.getLatestDialog();
        assertEquals("李四当前欠款总额 85.00元", text(arrears.getWindow().getDecorView(), R.id.accountvalNote) + " "
                + text(arrears.getWindow().getDecorView(), R.id.accountvalNum));
        waitForToast("添加成功");
        waitUntil(() -> !arrears.isShowing());
        // The form is then blank: no customer, and totals back to 0.00.
        assertEquals("|0.00|0.00", text(order, R.id.customeruser) + "|" + text(order, R.id.totalAmount) + "|"
                + text(order, R.id.billAmount));
        // The new order is cash (billType 1), so the debt stays 85. Stock is -2 after the seeded
        // sale and this one.
        assertEquals(1, lastOrder(customerId).getInt("billType"));
        assertEquals("85", owed(customerId));
        assertEquals("-2", stock(itemId));
    }

    @Test
    public void orderChecksStopTheSaveWithTheirMessage() throws Exception {
        TestServer.login("农资店");
        String customerId = addCustomer("王五");
        addItem("复合肥", "复合肥", "85");
        GoodsoutorderActivity order = Robolectric.buildActivity(GoodsoutorderActivity.class).setup().get();
        order.findViewById(R.id.goodsitemsave).performClick();
        assertEquals("请先选择客户", ShadowToast.getTextOfLatestToast());
        pickCustomer(order, customerId, "王五");
        order.findViewById(R.id.goodsitemsave).performClick();
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        pickGoods(order, "1");
        type(order, R.id.discountAmount, "90");
        // A discount of 90 on a total of 85 shows the bill as "0", and the save is refused.
        assertEquals("0", text(order, R.id.billAmount));
        order.findViewById(R.id.goodsitemsave).performClick();
        assertEquals("优惠金额应小于等于总金额", ShadowToast.getTextOfLatestToast());
        // A lone dot is no discount, and the next check still runs.
        type(order, R.id.discountAmount, ".");
        // With no discount the bill is 85, so paying 84 in cash is refused.
        type(order, R.id.actualAmount, "84");
        order.findViewById(R.id.goodsitemsave).performClick();
        assertEquals("现金结算时实收金额应大于结算总额", ShadowToast.getTextOfLatestToast());
        type(order, R.id.discountAmount, "5");
        type(order, R.id.actualAmount, "79");
        // A discount of 5 makes the bill 80, so paying 79 shows change of -1.00 and is still
        // refused.
        assertEquals("-1.00", text(order, R.id.giveChangeAmount));
        order.findViewById(R.id.goodsitemsave).performClick();
        assertEquals("现金结算时实收金额应大于结算总额", ShadowToast.getTextOfLatestToast());
        ((Spinner) order.findViewById(R.id.spinnerbillType)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // On part credit, paying 81 against a bill of 80 is refused.
        type(order, R.id.actualAmount, "81");
        order.findViewById(R.id.goodsitemsave).performClick();
        assertEquals("部分赊账时实收金额应小于结算总额", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.start().db.where("outorders", o -> o.optString("customerId").equals(customerId)).isEmpty());
    }

    @Test
    public void salesListShowsDaySectionsAndFiltersByCustomerAndStatus() throws Exception {
        TestServer.login("农资店");
        String zhang = addCustomer("张三");
        String li = addCustomer("李四");
        String itemId = addItem("复合肥", "复合肥", "100");
        long now = System.currentTimeMillis();
        sell(zhang, "张三", itemId, "1", "100", 1, "0", now);
        // The second sale is dated three days back, so it falls in its own day section.
        sell(zhang, "张三", itemId, "1", "50", 3, "0", now - 3 * 86400000L);
        // The revoked order is left out of the default list and its total. The list is four rows:
        // two day headers and two orders, totalling 100 + 50 = 150.00.
        revoke(sell(li, "李四", itemId, "1", "30", 1, "0", now));
        ActivityController<GoodsoutListActivity> screen = Robolectric.buildActivity(GoodsoutListActivity.class).setup();
        GoodsoutListActivity list = screen.get();
        ListView orders = list.findViewById(R.id.goodsoutlistview);
        waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 4);
        assertEquals("开单总金额：150.00元", text(list, R.id.account));
        // Row 0 is today's date header. It is not enabled, so it cannot be tapped.
        assertEquals(String.format("%tF", now), orders.getAdapter().getItem(0));
        assertFalse(orders.getAdapter().isEnabled(0));
        // "%tR" is the 24-hour hour:minute time shown for each order.
        assertEquals(String.format("%tR", now) + " | 张三 | 100.00 元 | 复合肥",
                row(orders, 1, R.id.orderDate, R.id.Name, R.id.totalAmount, R.id.goodsInfo));
        assertEquals("张三 | 50.00 元", row(orders, 3, R.id.Name, R.id.totalAmount));

        IntentForResult filter = tap(list, R.id.goodsoutlistselect);
        // The list is paused while the filter screen is in front, and resumed before waiting for
        // the filtered rows.
        screen.pause();
        GoodsoutListSelectActivity select = open(GoodsoutListSelectActivity.class, filter.intent);
        IntentForResult customer = tap(select, R.id.customernamell);
        assertEquals(SelectCustomerListActivity.class.getName(), customer.intent.getComponent().getClassName());
        // The customer picker is not run. Its result is supplied directly, with the name under
        // "storeUserName" and the id under "customerId".
        shadowOf(select).receiveResult(customer.intent, Activity.RESULT_OK,
                new Intent().putExtra("storeUserName", "李四").putExtra("customerId", li));
        ((Spinner) select.findViewById(R.id.spinnerstatus)).setSelection(0);
        select.findViewById(R.id.goodsoutselect).performClick();
        handBack(list, filter, select);
        screen.resume();
        // Filtering to 李四 with status position 0 shows the revoked order: a header and one row. It
        // is marked with the revoked image, and the total is 0.00 because revoked orders are not
        // counted.
        waitUntil(() -> orders.getAdapter().getCount() == 2);
        assertEquals("李四 | 30.00 元", row(orders, 1, R.id.Name, R.id.totalAmount));
        ImageView mark = orders.getAdapter().getView(1, null, orders).findViewById(R.id.show_pic);
        assertEquals(R.drawable.yichexiao, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals("开单总金额：0.00元", text(list, R.id.account));
    }

    @Test
    public void filterRefusesAStartAfterTheEndAndAnEndAfterToday() throws Exception {
        TestServer.login("农资店");
        GoodsoutListSelectActivity select = Robolectric.buildActivity(GoodsoutListSelectActivity.class).setup().get();
        pickDate(select, R.id.startDateTime, 1);
        select.findViewById(R.id.goodsoutselect).performClick();
        assertEquals("起始日期不能大于终止日期", dialogText());
        pickDate(select, R.id.endDateTime, 3);
        select.findViewById(R.id.goodsoutselect).performClick();
        assertEquals("查询日期不能超过今天", dialogText());
        pickDate(select, R.id.startDateTime, -2);
        pickDate(select, R.id.endDateTime, 0);
        select.findViewById(R.id.goodsoutselect).performClick();
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(String.format("%tF", System.currentTimeMillis()),
                String.format("%tF", result.getLongExtra("endDateTimelong", 0)));
        assertEquals("0", result.getStringExtra("customerid"));
    }

    @Test
    public void orderDetailRevokesOnConfirmAndGivesBackStockAndDebt() throws Exception {
        TestServer.login("农资店");
        String customerId = addCustomer("赵六");
        String itemId = addItem("复合肥", "复合肥", "100");
        // Seeds a part-credit sale of 2 × 50 = 100 with 30 on credit. The detail screen therefore
        // shows 70.00 paid and 30.00 credit, with the change row hidden.
        sell(customerId, "赵六", itemId, "2", "50", 2, "30", System.currentTimeMillis());
        assertEquals("30", owed(customerId));
        GoodsoutmessageActivity detail = openFromList();
        assertEquals("赵六 100.00 部分赊账 70.00 30.00", text(detail, R.id.customeruser) + " " + text(detail, R.id.billAmount)
                + " " + text(detail, R.id.spinnerbillType) + " " + text(detail, R.id.actualAmount) + " " + text(detail, R.id.creditAmount));
        assertEquals(View.GONE, detail.findViewById(R.id.giveChangeAmountll).getVisibility());

        detail.findViewById(R.id.goodsitemchexiao).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你确定撤销该单？", text(confirm.getWindow().getDecorView(), R.id.content_text));
        // Cancelling closes the dialog and leaves the order at orderStatus 1.
        confirm.findViewById(R.id.negativeButton).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(1, lastOrder(customerId).getInt("orderStatus"));
        detail.findViewById(R.id.goodsitemchexiao).performClick();
        // Confirming revokes the order. orderStatus becomes 2, the revoked mark shows, the revoke
        // button hides, and both the stock and the debt go back to 0.
        confirm.findViewById(R.id.positiveButton).performClick();
        waitForToast("撤销成功");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.testchexiaoimg).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.goodsitemchexiao).getVisibility());
        assertEquals(2, lastOrder(customerId).getInt("orderStatus"));
        assertEquals("0", stock(itemId));
        assertEquals("0", owed(customerId));
    }

    /** Taps a date field and picks the day days from today on the date screen. */
    private static void pickDate(Activity screen, int field, int days) {
        // Calendar.add rolls over month and year ends. updateDate takes a zero-based month, the
        // same as Calendar.MONTH.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        IntentForResult date = tap(screen, field);
        DataTimeSelect picker = open(DataTimeSelect.class, date.intent);
        ((DatePicker) picker.findViewById(R.id.dpPicker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.btn_confirm).performClick();
        handBack(screen, date, picker);
    }

    /**
     * Asserts the latest dialog is showing and reads its message. It then closes the dialog with
     * its positive button before returning, so the next check sees a fresh dialog.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = text(dialog.getWindow().getDecorView(), R.id.content_text);
        dialog.findViewById(R.id.positiveButton).performClick();
        return shown;
    }
}
