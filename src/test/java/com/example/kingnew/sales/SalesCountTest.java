/*
 * Checks the customer-account screens against the stub server. A customer with an entry of 50 is
 * seeded first. Entries are then added on the add form with the customer and date pickers, listed
 * under the tabs and revoked from the detail screen. Every screen is opened from the intent its
 * opener started and answers that intent back through answer. Each step is checked against the
 * customer's balance on the server.
 */
package com.example.kingnew.sales;

import static com.example.kingnew.Screens.*;
import static com.example.kingnew.customer.CustomerTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.util.DataTimeSelect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SalesCountTest {
    @Before
    public void store() throws Exception {
        TestServer.login("农资店");
        // The seeded type 1 entry of 50 is the balance that the later sums start from.
        addEntry(addCustomer("张三", "13811112222", 1, "[]"), "张三", 1, "50");
    }

    /** Picks 张三 through the customer picker the form opens. */
    private static void pickCustomer(SalesCountAddActivity form) throws Exception {
        form.findViewById(R.id.salesuser).performClick();
        // The picker is started for a result, and its intent is kept for answer.
        Intent started = startedForResult(form);
        SelectCustomerListActivity picker = open(SelectCustomerListActivity.class, started);
        // Only one customer exists, so row 0 is the one picked.
        list(picker, R.id.customerlistview).performItemClick(null, 0, 0);
        answer(form, started, picker);
        assertEquals("张三", shown(form, R.id.salesuser));
    }

    @Test
    public void anEntryForAPickedCustomerIsListedUnderItsTypeAndCanBeCancelled() throws Exception {
        SalesCountListActivity list = open(SalesCountListActivity.class);
        ListView rows = list.findViewById(R.id.salescountlistview);
        assertEquals(List.of("张三 客户欠款50元"), rows(rows, R.id.username, R.id.account));

        list.findViewById(R.id.id_addsalescount).performClick();
        Intent addIntent = startedForResult(list);
        SalesCountAddActivity form = open(SalesCountAddActivity.class, addIntent);
        pickCustomer(form);
        ((Spinner) form.findViewById(R.id.spinneraccountType)).setSelection(1);
        // setSelection(1) above picks the second type, which the list later shows as 客户记账.
        form.findViewById(R.id.datatimeselectimg).performClick();
        Intent dateIntent = startedForResult(form);
        assertEquals(DataTimeSelect.class.getName(), dateIntent.getComponent().getClassName());
        Activity dates = open(DataTimeSelect.class, dateIntent);
        ((DatePicker) dates.findViewById(R.id.dpPicker)).updateDate(2024, 4, 20);
        // updateDate above takes a 0-based month, so 4 is May.
        dates.findViewById(R.id.btn_confirm).performClick();
        answer(form, dateIntent, dates);
        // The pattern allows any separators, so it checks only year, month and day in that order.
        assertTrue(shown(form, R.id.datatimeselect).matches(".*2024.*05.*20.*"));
        type(form, R.id.accountAmount, "20");
        type(form, R.id.note, "转账");
        form.findViewById(R.id.salessave).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        answer(list, addIntent, form);
        // This type lowers the balance: 50 - 20 = 30.
        assertEquals("30", customer("张三").getString("account"));

        list.findViewById(R.id.rbkhjizhangS).performClick();
        // The picked date carries no time, so the row shows 00:00.
        assertEquals(List.of("张三 客户记账20元 2024-05-20 00:00"), rows(rows, R.id.username, R.id.account, R.id.datatime));
        rows.performItemClick(null, 0, 0);
        Intent detailIntent = startedForResult(list);
        SalesCountActivity detail = open(SalesCountActivity.class, detailIntent);
        assertEquals("张三 客户记账 20 转账", shown(detail, R.id.salesuser, R.id.spinneraccountType, R.id.accountAmount, R.id.note));
        detail.findViewById(R.id.saleschexiao).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The revoke result arrives later, so the test waits for its toast.
        waitForToast("撤销成功");
        answer(list, detailIntent, detail);
        ImageView stamp = row(rows, 0).findViewById(R.id.show_pic);
        assertEquals(R.drawable.yichexiao, shadowOf(stamp.getDrawable()).getCreatedFromResId());
        // Revoking takes the 20 out again, so the balance is back to 50.
        assertEquals("50", customer("张三").getString("account"));
    }

    @Test
    public void saveAndAddClearsTheFormAndAnEntryWithoutACustomerFails() throws Exception {
        SalesCountAddActivity form = open(SalesCountAddActivity.class);
        type(form, R.id.accountAmount, "15");
        form.findViewById(R.id.salessave).performClick();
        // Without a customer the save fails and the balance stays at 50.
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        assertEquals("50", customer("张三").getString("account"));

        pickCustomer(form);
        form.findViewById(R.id.salessaveandadd).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Both fields are cleared: two empty texts joined by a space give " ".
        assertEquals(" ", shown(form, R.id.salesuser, R.id.accountAmount));
        // The spinner was left at position 0, whose type adds to the balance: 50 + 15 = 65.
        assertEquals("65", customer("张三").getString("account"));
    }
}
