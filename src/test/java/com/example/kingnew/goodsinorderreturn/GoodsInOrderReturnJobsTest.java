/*
 * Runs the purchase-return screens end to end: a return is built from a seeded purchase order's
 * line, submitted, then found in the return list and opened. The return screen reaches the
 * purchase list as an order picker and the line screen as a quantity editor, both through
 * openStarted and giveBack from PurchaseFlow. The list and detail screens are started plainly and
 * built from getNextStartedActivity. Checks cover screen texts, the line screen's input rules,
 * stored inreturns rows, stock and the supplier balance.
 */
package com.example.kingnew.goodsinorderreturn;

import static com.example.kingnew.Screens.*;
import static com.example.kingnew.goodsinorder.PurchaseFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.goodsinorder.GoodsInListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsInOrderReturnJobsTest {

    /**
     * 进货退货明细: a return made from a purchase order's line is listed and shown; its goods leave
     * stock and its refund pays off what the store owes the supplier (the rest comes back in cash).
     */
    @Test
    public void returnFromAPurchaseOrderIsListedAndShown() throws Exception {
        TestServer.login("农资店");
        String itemId = addItem("尿素");
        String supplierId = addSupplier("丰收化肥厂");
        // 10 bags at 80 make an 800 order with 300 on credit.
        String orderId = addOrder(supplierId, "丰收化肥厂", itemId, "10", "80", "300", System.currentTimeMillis() / 1000 - 60);
        ActivityController<? extends Activity> controller = tile("进货退货明细");
        GoodsInOrderReturnListActivity list = (GoodsInOrderReturnListActivity) controller.get();
        // With no returns yet, the list shows its empty image.
        waitUntil("the empty list", () -> list.emptyImage.getVisibility() == View.VISIBLE);

        list.findViewById(R.id.actionbar_add_bill).performClick();
        // The add button starts the return screen without asking for a result, so the plain next
        // started activity is read.
        Intent started = shadowOf(list).getNextStartedActivity();
        GoodsInOrderReturnActivity screen = Robolectric.buildActivity(GoodsInOrderReturnActivity.class, started).setup().get();
        pickOrder(screen, "丰收化肥厂");
        assertEquals("丰收化肥厂", text(screen, R.id.goodsinordername));
        ListView lines = screen.findViewById(R.id.goodsitemlistview);
        waitUntil("the order's goods", () -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        // The row begins with the item, its packing and the order's unit price.
        assertTrue(rows(lines).get(0).startsWith("尿素(40kg/袋) 80.00元/袋"));

        ((Button) lines.getAdapter().getView(0, null, lines).findViewById(R.id.goodsoutbtn)).performClick();
        // The line screen opens filled with the order line's price and full quantity, 80.00 and
        // 10.00.
        GoodsInReturnAddActivity add = openStarted(screen, GoodsInReturnAddActivity.class);
        assertEquals("80.00", text(add, R.id.price));
        assertEquals("10.00", text(add, R.id.quantity));
        type(add, R.id.quantity, "4");
        // 4 bags × 80.00 gives 320.00 as the line amount.
        assertEquals("320.00", text(add, R.id.countprice));
        add.findViewById(R.id.goodsinreturnbtn).performClick();
        giveBack(screen, add);
        assertEquals("320.00", text(screen, R.id.totalAmount));
        // Confirming marks the line with the returned quantity and subtotal, and the screen total
        // follows it.
        assertTrue(rows(lines).get(0).contains("80.00元/袋×4.00袋 小计: 320.00 元"));

        screen.findViewById(R.id.goodsinorderreturnbtn).performClick();
        waitUntil("the submit", screen::isFinishing);
        assertEquals("添加成功", toast());
        List<JSONObject> saved = TestServer.start().db.where("inreturns", r -> r.optString("orderId").equals(orderId));
        assertEquals(1, saved.size());
        // Stock drops by the 4 returned, 10 − 4 = 6; the 320 refund covers the 300 owed, so the
        // balance reaches 0.
        assertEquals(0, new BigDecimal("6").compareTo(stock(itemId)));
        assertEquals(0, BigDecimal.ZERO.compareTo(owed(supplierId)));

        // Pausing and resuming makes the list load again so that the new return shows.
        controller.pause().resume();
        ListView returns = list.findViewById(R.id.goodsinorderreturnlistview);
        // The list reaches two rows once the single return is saved; tapping the supplier's row
        // opens that return.
        waitUntil("the return", () -> returns.getAdapter() != null && returns.getAdapter().getCount() == 2);
        tapRow(returns, "丰收化肥厂");
        Intent shown = shadowOf(list).getNextStartedActivity();
        // The detail screen is started with the stored return's id.
        assertEquals(saved.get(0).get("goodsInOrderReturnId").toString(), shown.getStringExtra("goodsInOrderReturnId"));
        GoodsInOrderReturnMesActivity mes = Robolectric.buildActivity(GoodsInOrderReturnMesActivity.class, shown).setup().get();
        ListView goods = mes.findViewById(R.id.goodsitemlistview);
        waitUntil("the return's goods", () -> goods.getAdapter() != null);
        assertEquals("丰收化肥厂", text(mes, R.id.goodsoutordername));
        assertEquals("320.00", text(mes, R.id.totalAmount));
        // The return's detail shows cash settlement.
        assertEquals("现金结算", text(mes, R.id.spinnerbillType));
        assertTrue(rows(goods).get(0), rows(goods).get(0).contains("尿素(40kg/袋)") && rows(goods).get(0).contains("小计: 320.00元"));
    }

    /** The line screen refuses a zero quantity or a lone dot; backing out leaves the line unmarked, and nothing unmarked is submitted. */
    @Test
    public void onlyMarkedLinesWithAQuantityAreReturned() throws Exception {
        TestServer.login("农资店");
        String itemId = addItem("磷肥");
        String supplierId = addSupplier("绿源");
        addOrder(supplierId, "绿源", itemId, "3", "50", "0", System.currentTimeMillis() / 1000 - 60);
        // Built with no intent, the screen has no order chosen, so the first submit shows the
        // choose-order check.
        GoodsInOrderReturnActivity screen = Robolectric.buildActivity(GoodsInOrderReturnActivity.class).setup().get();
        screen.findViewById(R.id.goodsinorderreturnbtn).performClick();
        waitUntil("the check", () -> "请选择进货单".equals(toast()));

        pickOrder(screen, "绿源");
        ListView lines = screen.findViewById(R.id.goodsitemlistview);
        waitUntil("the order's goods", () -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        ((Button) lines.getAdapter().getView(0, null, lines).findViewById(R.id.goodsoutbtn)).performClick();
        GoodsInReturnAddActivity add = openStarted(screen, GoodsInReturnAddActivity.class);
        // A zero quantity is refused with its own toast.
        type(add, R.id.quantity, "0");
        add.findViewById(R.id.goodsinreturnbtn).performClick();
        assertEquals("退货数量不能为0", toast());
        // A lone dot is no price, and a typed digit replaces the selected one.
        type(add, R.id.quantity, "2");
        // Quantity 2 is accepted, but a lone dot as the price counts as no price and is refused.
        type(add, R.id.price, ".");
        add.findViewById(R.id.goodsinreturnbtn).performClick();
        assertEquals("请输入单价", toast());
        EditText quantity = add.findViewById(R.id.quantity);
        type(add, R.id.quantity, "12");
        // Replacing both typed digits with one leaves only that digit, so the field takes the
        // replacement whole.
        quantity.getText().replace(0, 2, "3");
        assertEquals("3", quantity.getText().toString());
        assertFalse(add.isFinishing());
        // Backing out: giveBack hands over whatever result the line screen set on leaving, and the
        // row still ends with its return button label, with no quantity marked.
        add.findViewById(R.id.btnback).performClick();
        giveBack(screen, add);
        assertTrue(rows(lines).get(0).endsWith("退"));

        screen.findViewById(R.id.goodsinorderreturnbtn).performClick();
        // With no line marked, submit shows the choose-goods check and stays open; no return is
        // stored, and the 3 bags stay in stock.
        waitUntil("the check", () -> "请选择要退货物".equals(toast()));
        assertFalse(screen.isFinishing());
        assertTrue(TestServer.start().db.where("inreturns", r -> r.optString("supplierId").equals(supplierId)).isEmpty());
        assertEquals(0, new BigDecimal("3").compareTo(stock(itemId)));
    }

    /** Picks the order of that supplier on the purchase list the return screen opens as a picker. */
    static void pickOrder(GoodsInOrderReturnActivity screen, String supplier) throws Exception {
        // The click starts the purchase list for a result, where it shows its picker title.
        screen.findViewById(R.id.goodsinorderll).performClick();
        GoodsInListActivity orders = openStarted(screen, GoodsInListActivity.class);
        assertEquals("选择进货单", text(orders, R.id.actionbar_title));
        ListView list = orders.findViewById(R.id.goodsoutlistview);
        // One order makes two rows in this list, its day header and itself, so more than one row
        // means an order is shown.
        waitUntil("the orders", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        tapRow(list, supplier);
        // Tapping an order in picker mode finishes the list; giveBack carries the choice back to
        // the return screen.
        assertTrue(orders.isFinishing());
        giveBack(screen, orders);
    }
}
