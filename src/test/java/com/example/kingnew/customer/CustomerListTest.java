/*
 * Checks the customer list: its rows, the debts shown, the search, the repayment button, and the
 * pick mode that returns a customer to the screen that asked. It also checks the sales flow's
 * separate customer picker. Setup adds three customers, one of them disabled, and gives only 张三 a
 * debt. The tests then read the rows straight from the list's adapter.
 */
package com.example.kingnew.customer;

import static com.example.kingnew.Screens.*;
import static com.example.kingnew.customer.CustomerTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.sales.SelectCustomerListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {
    private String zhang;
    private String li;

    @Before
    public void store() throws Exception {
        TestServer.login("农资店");
        // 张三 and 李四 are enabled (status 1). 王五 has status 0 and so is disabled.
        zhang = addCustomer("张三", "13811112222", 1, "[]");
        li = addCustomer("李四", "13933334444", 1, "[]");
        addCustomer("王五", "13755556666", 0, "[]");
        // A type 1 entry of 120.50 and a type 2 repayment of 20.50 leave 张三 owing 100.00.
        addEntry(zhang, "张三", 1, "120.50");
        addEntry(zhang, "张三", 2, "20.50");
    }

    @Test
    public void listsTheCustomersByInitialWithTheirDebtAndSearches() throws Exception {
        CustomerListActivity screen = open(CustomerListActivity.class);
        ListView list = list(screen, R.id.customerlistview);
        int[] row = {R.id.username, R.id.photonumber, R.id.account};
        // Rows are ordered 李四, 王五, 张三. Every customer shows a debt, the disabled 王五 included.
        assertEquals(List.of("李四 13933334444 客户欠款：0.00 元", "王五 13755556666 客户欠款：0.00 元",
                "张三 13811112222 客户欠款：100.00 元"), rows(list, row));
        // only a customer who owes has the repayment button
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.returnaccount).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.returnaccount).getVisibility());

        // The search matches initials ("zs"), the start of a phone number ("1393") and full pinyin
        // ("wangwu"). Typing shows the clear button, and clearing brings back all three rows.
        type(screen, R.id.customer_list_search, "zs");
        assertEquals(List.of("张三 13811112222 客户欠款：100.00 元"), rows(list, row));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_input).getVisibility());
        type(screen, R.id.customer_list_search, "1393");
        assertEquals(List.of("李四"), rows(list, R.id.username));
        type(screen, R.id.customer_list_search, "wangwu");
        assertEquals(List.of("王五"), rows(list, R.id.username));
        screen.findViewById(R.id.delete_input).performClick();
        assertEquals(3, list.getAdapter().getCount());

        row(list, 2).findViewById(R.id.customerstylellid).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomerMessageActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the customer id and the debt as strings.
        assertEquals(zhang + " 100.00", detail.getStringExtra("customerId") + " " + detail.getStringExtra("customeraccount"));
    }

    @Test
    public void selectModeReturnsTheEnabledCustomerPicked() throws Exception {
        CustomerListActivity screen = open(CustomerListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerListActivity.class).putExtra("isFromSelect", "true"));
        ListView list = list(screen, R.id.customerlistview);
        assertEquals("选择客户", shown(screen, R.id.actionbar_title));

        // Row 1 is the disabled 王五. Picking him only raises a toast and leaves the list open.
        row(list, 1).findViewById(R.id.customerstylellid).performClick();
        assertEquals("该客户未启用，无法选择！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        row(list, 2).findViewById(R.id.customerstylellid).performClick();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        // The result gives the pick's name, id and debt as strings.
        assertEquals("张三 " + zhang + " 100.00", result.getStringExtra("storeUserName") + " "
                + result.getStringExtra("customerId") + " " + result.getStringExtra("accountval"));
    }

    @Test
    public void theSalesPickerListsEnabledCustomersAndReturnsThePick() throws Exception {
        // This picker lists only enabled customers, so 王五 is missing. It orders them 张三, 李四, and
        // shows a zero debt as "0元", not "0.00".
        SelectCustomerListActivity screen = open(SelectCustomerListActivity.class);
        ListView list = list(screen, R.id.customerlistview);
        assertEquals(List.of("张三 客户欠款：100.00元", "李四 客户欠款：0元"), rows(list, R.id.username, R.id.account));

        // After the search 李四 is the only row, at position 0, and tapping it sets the result.
        type(screen, R.id.customer_list_search, "李");
        list.performItemClick(null, 0, 0);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("李四 " + li + " 0", result.getStringExtra("storeUserName") + " "
                + result.getStringExtra("customerId") + " " + result.getStringExtra("accountval"));
    }
}
