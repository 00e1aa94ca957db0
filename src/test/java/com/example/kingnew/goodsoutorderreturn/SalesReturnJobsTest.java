/*
 * Runs the sales-return jobs end to end against the test server. Each test first sells bags on
 * credit through the fixtures, then drives the return screen. The return screen picks the sale
 * from the sales list and marks a line through the line screen. Results travel back with
 * `handBack`. The tests then check the screen totals, the server's stock and debt, the refusal
 * messages, and what the return list and detail show.
 */
package com.example.kingnew.goodsoutorderreturn;

import static com.example.kingnew.Screens.*;
import static com.example.kingnew.goodsoutorder.SalesTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.goodsoutorder.GoodsoutListActivity;
import com.example.kingnew.goodsoutorder.GoodsoutmessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sales-return jobs (销售退货明细, a new return, its detail) as a shop owner runs them. */
@RunWith(RobolectricTestRunner.class)
public class SalesReturnJobsTest {

    @Test
    public void returnPartOfASaleOffsettingTheDebtThenSeeItInTheList() throws Exception {
        // Signs in as the shop, so the fixtures know the store and group.
        TestServer.login("农资店");
        String customerId = addCustomer("张三");
        String itemId = addItem("复合肥", "复合肥", "100");
        // Two bags at 100 leave the customer owing 200, as the next assertion checks.
        sell(customerId, "张三", itemId, "2", "100", 3, "0", System.currentTimeMillis());
        assertEquals("200", owed(customerId));
        // The controller is kept so the list can be paused and later resumed.
        ActivityController<GoodsoutorderreturnListActivity> listScreen =
                Robolectric.buildActivity(GoodsoutorderreturnListActivity.class).setup();
        GoodsoutorderreturnListActivity list = listScreen.get();
        // With no returns yet, the empty-list view is the one shown.
        waitUntil(() -> list.findViewById(R.id.goodsoutorderreturnlistwushuju).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.actionbar_add_bill).performClick();
        // The add button starts the return screen as a plain start, not for a result.
        Intent started = shadowOf(list).getNextStartedActivity();
        // The list is moved out of the foreground while the return screen is in use, and resumed
        // before its rows are read.
        listScreen.pause();
        GoodsoutorderreturnActivity ret = open(GoodsoutorderreturnActivity.class, started);
        pickOrder(ret);
        // The picked sale brings the customer's name and current debt of 200.
        assertEquals("张三 200.00", text(ret, R.id.goodsoutordername) + " " + text(ret, R.id.goodsOutAccount));
        ListView lines = ret.findViewById(R.id.goodsitemlistview);
        assertEquals("复合肥(40kg/袋) | 100.00元/袋×2.00袋", row(lines, 0, R.id.goodsoutname, R.id.goodsoutUnit));

        // Returning 1 of the 2 bags at the sold price of 100 gives a line subtotal of 100.
        markLine(ret, "1");
        assertEquals("100.00元/袋×1.00袋 | 小计: 100.00 元", row(lines, 0, R.id.outorderquantity, R.id.outorderprice));
        assertEquals("100.00 100.00", text(ret, R.id.totalAmount) + " " + text(ret, R.id.totalAmountreturn));
        type(ret, R.id.offsetArrears, "40");
        // Offsetting 40 of debt leaves 100 − 40 = 60 to pay back.
        assertEquals("60.00", text(ret, R.id.totalAmountreturn));
        ret.findViewById(R.id.goodsoutorderreturnbtn).performClick();
        waitForToast("添加成功");
        assertTrue(ret.isFinishing());
        // Nothing stocked the item, so the sale took it to −2 and the return of one bag brings it
        // to −1.
        assertEquals("-1", stock(itemId));
        // The offset comes off the debt: 200 − 40 = 160.
        assertEquals("160", owed(customerId));
        GoodsoutmessageActivity sale = openFromList();
        sale.findViewById(R.id.goodsitemchexiao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // A sale that has a return cannot be revoked. The server keeps its `orderStatus` at 1.
        waitForToast("此单已有退货，不能撤销");
        assertEquals(1, TestServer.start().db.first("outorders", "customerId", customerId).getInt("orderStatus"));

        listScreen.resume();
        ListView returns = list.findViewById(R.id.goodsoutorderreturnlistview);
        // After resume, the list holds two rows, and the saved return is at position 1.
        waitUntil(() -> returns.getAdapter() != null && returns.getAdapter().getCount() == 2);
        assertEquals("张三 | 100.00 元", row(returns, 1, R.id.Name, R.id.totalAmount));
        tapRow(returns, 1);
        GoodsoutorderreturnmesActivity detail = open(GoodsoutorderreturnmesActivity.class, shadowOf(list).getNextStartedActivity());
        waitUntil(() -> text(detail, R.id.goodsoutordername).equals("张三"));
        // The detail repeats the saved figures: a return of 100, an offset of 40, the debt of 200
        // at the time, and 60 paid back in cash.
        assertEquals("100.00 40.00 200.00 60.00 现金结算", text(detail, R.id.totalAmount) + " " + text(detail, R.id.offsetArrears)
                + " " + text(detail, R.id.goodsOutAccount) + " " + text(detail, R.id.actualAmount) + " " + text(detail, R.id.spinnerbillType));
        // The line shows the sold quantity of 2 bags next to the returned quantity of 1.
        assertEquals("100.00元/袋×2.00袋 | 100.00元/袋×1.00袋 | 小计: 100.00元", row(detail.findViewById(R.id.goodsitemlistview), 0,
                R.id.goodsoutUnit, R.id.outorderquantity, R.id.outorderprice));
    }

    @Test
    public void returnChecksQuantityOffsetAndWhatIsMarked() throws Exception {
        TestServer.login("农资店");
        String customerId = addCustomer("李四");
        String itemId = addItem("复合肥", "复合肥", "100");
        // Credit of 50 on a 200 sale sets the debt limit that the offset check uses below.
        sell(customerId, "李四", itemId, "2", "100", 2, "50", System.currentTimeMillis());
        GoodsoutorderreturnActivity ret = Robolectric.buildActivity(GoodsoutorderreturnActivity.class).setup().get();
        // Saving with no sale picked is refused before anything else is checked.
        ret.findViewById(R.id.goodsoutorderreturnbtn).performClick();
        waitForToast("请选择销售单");
        pickOrder(ret);
        ret.findViewById(R.id.goodsoutorderreturnbtn).performClick();
        waitForToast("请选择要退货物");

        IntentForResult mark = markLineStart(ret);
        GoodsoutreturnaddActivity add = open(GoodsoutreturnaddActivity.class, mark.intent);
        // Asks to return 3 of the 2 bags sold, which the line screen refuses.
        type(add, R.id.quantity, "3");
        add.findViewById(R.id.goodsoutreturnbtn).performClick();
        assertEquals("退货数量不能大于销售数量", ShadowToast.getTextOfLatestToast());
        // A refused quantity keeps the line screen open.
        assertFalse(add.isFinishing());
        // Backing out finishes the screen, and the line stays unmarked, still showing "退".
        add.findViewById(R.id.btnback).performClick();
        handBack(ret, mark, add);
        assertEquals("退", text(lines(ret).getAdapter().getView(0, null, lines(ret)), R.id.goodsoutbtn));

        markLine(ret, "2");
        // An offset of 60 is more than the debt of 50, so it is refused.
        type(ret, R.id.offsetArrears, "60");
        assertEquals("冲抵欠款应小于等于客户历史欠款", ShadowToast.getTextOfLatestToast());
        // The refund stays at 2 × 100 = 200, as if no offset had been typed.
        assertEquals("200.00", text(ret, R.id.totalAmountreturn));
        // None of the refusals saved a return.
        assertTrue(TestServer.start().db.where("outreturns", r -> r.optString("customerId").equals(customerId)).isEmpty());
    }

    /** Picks the sales order on the sales list the return screen opens to pick from. */
    private static void pickOrder(GoodsoutorderreturnActivity ret) throws Exception {
        // The return screen must open the sales list for a result, titled for picking a sale.
        IntentForResult pick = tap(ret, R.id.goodsoutorderll);
        assertEquals("选择销售单", pick.intent.getStringExtra("title"));
        GoodsoutListActivity orders = open(GoodsoutListActivity.class, pick.intent);
        ListView list = orders.findViewById(R.id.goodsoutlistview);
        // One sale gives two rows, with the sale at position 1.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        tapRow(list, 1);
        handBack(ret, pick, orders);
    }

    private static ListView lines(GoodsoutorderreturnActivity ret) {
        return ret.findViewById(R.id.goodsitemlistview);
    }

    /** Taps the first line's "退"; returns the started line screen. */
    private static IntentForResult markLineStart(GoodsoutorderreturnActivity ret) {
        // The row is built fresh from the adapter, and its "退" button is clicked directly.
        View row = lines(ret).getAdapter().getView(0, null, lines(ret));
        row.findViewById(R.id.goodsoutbtn).performClick();
        return shadowOf(ret).getNextStartedActivityForResult();
    }

    /** Marks the first line for return with quantity, at the sold price. */
    private static void markLine(GoodsoutorderreturnActivity ret, String quantity) {
        // Marks the line through the line screen, which must finish on save for `handBack` to pass
        // its result on.
        IntentForResult mark = markLineStart(ret);
        GoodsoutreturnaddActivity add = open(GoodsoutreturnaddActivity.class, mark.intent);
        type(add, R.id.quantity, quantity);
        add.findViewById(R.id.goodsoutreturnbtn).performClick();
        handBack(ret, mark, add);
    }
}
