/*
 * Drives a customer's detail, edit, ledger and repayment screens against the test server, with
 * data booked through the API before each test. The setup books one credit sale of 120.50, a
 * return that offsets 10 of it, and a repayment of 20.50, which leaves a debt of 90.00. Each test
 * reaches the detail screen through the customer list, as a user would, and then follows the
 * intents each screen queues. The test then checks the texts shown and the records left in the
 * server's database. The ids kept from setup tie the ledger rows to the bills they open.
 */
package com.example.kingnew.customer;

import static com.example.kingnew.Screens.*;
import static com.example.kingnew.customer.CustomerTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.goodsoutorder.GoodsoutmessageActivity;
import com.example.kingnew.goodsoutorderreturn.GoodsoutorderreturnmesActivity;
import com.example.kingnew.util.DataTimeSelect;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerAccountTest {
    /**
     * A day in seconds, because the server's bill dates are epoch seconds. The ledger checks
     * multiply it by 1000 to compare with millisecond clock times.
     */
    private static final long DAY = 24 * 3600;
    private String zhang;
    private String orderId;
    private String returnId;

    /**
     * Sends one API call and reads a single string field from its JSON answer. Setup uses it to
     * keep the new order's and return's ids for the ledger checks.
     */
    private static String call(String service, String method, JSONObject p, String field) throws Exception {
        return new JSONObject(HomeMenuConfig.apiClient.invoke(service, method, p).toString()).getString(field);
    }

    /** 张三, with an address, who bought on credit (120.50), returned goods against it (10) and paid 20.50. */
    @Before
    public void store() throws Exception {
        // Logs in first, because every later call reads the group and store that HomeMenuConfig
        // holds after login.
        TestServer.login("农资店");
        // Status 1 makes 张三 enabled. The one address carries both codes and names from province
        // down to town, which the detail and edit screens show.
        zhang = addCustomer("张三", "13811112222", 1, new JSONArray().put(new JSONObject().put("provinceCode", 37)
                .put("province", "山东省").put("cityCode", 3701).put("city", "济南市").put("countyCode", 370102)
                .put("county", "历下区").put("townCode", 370102001).put("town", "解放路街道").put("street1", "幸福路1号")));
        // Taken in seconds once, so the sale can be dated two days back and the return one day
        // back. That gives the ledger three distinct days, oldest first in booking order.
        long now = System.currentTimeMillis() / 1000;
        // A credit sale of 120.50 with no goods. Its orderId is kept so the ledger's sale row can
        // be matched to the bill it opens.
        orderId = call("goodsoutorder", "add-goods-out-order-with-app", new JSONObject()
                .put("groupId", HomeMenuConfig.groupId).put("customerId", zhang).put("customerName", "张三")
                .put("billType", 3).put("billAmount", "120.50").put("totalAmount", "120.50")
                .put("billDate", now - 2 * DAY).put("goods", "[]"), "orderId");
        // The return is booked against the sale and offsets 10 of its debt, so the debt after the
        // two bills is 110.50.
        returnId = call("goodsoutorderreturn", "add-goods-out-order-return", new JSONObject().put("orderId", orderId)
                .put("offsetArrears", "10").put("totalAmount", "10").put("billDate", now - DAY).put("goods", "[]"),
                "goodsOutOrderReturnId");
        // Type 2 is a repayment. 110.50 − 20.50 gives the 90.00 debt that the detail, list and
        // ledger all show.
        addEntry(zhang, "张三", 2, "20.50");
    }

    /** The customer list, then a tap on 张三's row: the detail screen. */
    private static CustomerMessageActivity detail() throws Exception {
        // Position 0 is 张三, the only customer here. Tapping the row's clickable area queues the
        // detail screen, which the test then opens with that same intent.
        CustomerListActivity list = open(CustomerListActivity.class);
        row(list(list, R.id.customerlistview), 0).findViewById(R.id.customerstylellid).performClick();
        CustomerMessageActivity screen = open(CustomerMessageActivity.class, shadowOf(list).getNextStartedActivity());
        // The detail loads its customer asynchronously, so the test waits until the name is filled
        // in before it reads any field.
        waitUntil(() -> shown(screen, R.id.username).equals("张三"));
        return screen;
    }

    @Test
    public void theDetailShowsTheCustomerAndCallsOnceAllowed() throws Exception {
        CustomerMessageActivity screen = detail();
        // The address joins province, city and county into one view, then the town and the street.
        // The comments field shows the "老客户" that addCustomer sends, and the debt is 120.50 − 10 −
        // 20.50.
        assertEquals("13811112222 山东省济南市历下区 解放路街道 幸福路1号 老客户 客户欠款：90.00 元", shown(screen, R.id.telphone,
                R.id.cityselect, R.id.districtselect, R.id.street1, R.id.comments, R.id.id_customeraccount));
        assertTrue(((ToggleButton) screen.findViewById(R.id.toggleButton1)).isChecked());

        // The call button asks for confirmation first. Pressing the dialog's negativeButton is
        // what goes ahead, because the permission request follows it.
        screen.findViewById(R.id.callone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定拨打 : 13811112222", shown(dialog.getWindow().getDecorView(), R.id.content_text));
        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The test grants CALL_PHONE and then delivers the grant with request code 1. Only then
        // does the screen start the dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(1, new String[] {Manifest.permission.CALL_PHONE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13811112222", call.getAction() + " " + call.getData());
    }

    @Test
    public void editingSavesTheChangedCustomer() throws Exception {
        CustomerMessageActivity screen = detail();
        // Editing finishes the detail screen and starts the add screen in edit mode, which loads
        // the customer asynchronously.
        screen.findViewById(R.id.editcustomer).performClick();
        assertTrue(screen.isFinishing());
        CustomerAddActivity form = open(CustomerAddActivity.class, shadowOf(screen).getNextStartedActivity());
        waitUntil(() -> shown(form, R.id.telphone).equals("13811112222"));
        assertEquals("编辑客户 张三 山东省济南市历下区", shown(form, R.id.id_title, R.id.username, R.id.cityselect));
        // The save-and-add button is hidden in edit mode.
        assertEquals(View.GONE, form.findViewById(R.id.customersaveandadd).getVisibility());

        type(form, R.id.telphone, "13822223333");
        type(form, R.id.street1, "幸福路2号");
        form.findViewById(R.id.customersave).performClick();
        waitForToast("保存成功");
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("issuccess", false));
        // Read straight from the server's database, to prove that the edited phone and street were
        // stored and that the town code from setup survived the edit.
        JSONObject saved = TestServer.start().db.first("customers", "customerId", zhang);
        assertEquals("13822223333 幸福路2号 370102001", saved.getString("screenName") + " "
                + saved.getString("street1") + " " + saved.getInt("townCode"));
    }

    @Test
    public void theLedgerListsTheEntriesOpensTheirBillsAndARepaymentCanBeCancelled() throws Exception {
        CustomerMessageActivity screen = detail();
        screen.findViewById(R.id.id_customeraccount).performClick();
        CustomerGetGroupaccountListActivity ledger = open(CustomerGetGroupaccountListActivity.class,
                shadowOf(screen).getNextStartedActivity());
        ListView rows = list(ledger, R.id.customergetgroupaccountlistview);
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        long now = System.currentTimeMillis();
        // Rows come newest first: today's repayment, yesterday's return offset, then the sale from
        // two days ago. Repayments and offsets show as negative amounts.
        assertEquals(List.of("客户还款 -20.50元 " + day.format(new Date(now)),
                "退货欠款冲抵 -10.00元 " + day.format(new Date(now - DAY * 1000)),
                "销售欠款 120.50元 " + day.format(new Date(now - 2 * DAY * 1000))),
                rows(rows, R.id.accounttype, R.id.accountAmount, R.id.accountDate));
        assertEquals("张三 欠款总金额：90.00元", shown(ledger, R.id.customername, R.id.customeraccount));

        // Position 2 is the sale. Its bill screen is started only after some asynchronous work, so
        // the test waits until a start is queued before taking it.
        rows.performItemClick(null, 2, 0);
        waitUntil(() -> shadowOf(ledger).peekNextStartedActivity() != null);
        Intent order = shadowOf(ledger).getNextStartedActivity();
        assertEquals(GoodsoutmessageActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(orderId, new JSONObject(order.getStringExtra("goodsoutmes")).getString("orderId"));
        // Position 1, the return offset, opens the return's detail and passes the return id from
        // setup.
        rows.performItemClick(null, 1, 0);
        Intent ret = shadowOf(ledger).getNextStartedActivity();
        assertEquals(GoodsoutorderreturnmesActivity.class.getName() + " " + returnId,
                ret.getComponent().getClassName() + " " + ret.getStringExtra("goodsOutOrderReturnId"));

        // Position 0, the repayment, opens its own screen, which shows the entry and can cancel
        // it.
        rows.performItemClick(null, 0, 0);
        CustomerGoodsoutCountActivity repayment = open(CustomerGoodsoutCountActivity.class,
                shadowOf(ledger).getNextStartedActivity());
        assertEquals("张三 -20.50元", shown(repayment, R.id.customerName, R.id.accountAmount));
        assertTrue(shown(repayment, R.id.datatimeselect).startsWith(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(now))));
        repayment.findViewById(R.id.customergoodsoutcountchexiao).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定撤销该单？", shown(confirm.getWindow().getDecorView(), R.id.content_text));
        // The positive button confirms the cancellation. The screen then shows the cancelled mark
        // and hides the cancel button.
        confirm.findViewById(R.id.positiveButton).performClick();
        waitForToast("撤销成功");
        assertEquals(View.VISIBLE, repayment.findViewById(R.id.testcexiaoimg).getVisibility());
        assertEquals(View.GONE, repayment.findViewById(R.id.customergoodsoutcountchexiao).getVisibility());
        // Cancelling removes the 20.50 repayment, so the debt goes back from 90.00 to 110.50.
        assertEquals("110.50", customer("张三").getString("account"));
    }

    @Test
    public void aRepaymentFromTheListIsCappedAtTheDebtAndLowersIt() throws Exception {
        // 李四 owes nothing, so the list gives his row no repayment button. 张三's row carries it.
        addCustomer("李四", "13933334444", 1, "[]");
        CustomerListActivity list = open(CustomerListActivity.class);
        ListView rows = list(list, R.id.customerlistview);
        // There are two rows, 李四 before 张三, so position 0 has no button and position 1 is 张三's.
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.returnaccount).getVisibility());
        row(rows, 1).findViewById(R.id.returnaccount).performClick();
        // The repayment form is started for a result and shows the customer's debt of 90.00.
        CustomerReturnaccountAddActivity form = open(CustomerReturnaccountAddActivity.class, startedForResult(list));
        assertEquals("张三 90.00 元", shown(form, R.id.customerName, R.id.account));

        // Typing more than the debt is cut back to the debt: 95 becomes 90.00.
        type(form, R.id.accountAmount, "95");
        assertEquals("90.00", shown(form, R.id.accountAmount));
        // A lone dot left in the field is no amount.
        type(form, R.id.accountAmount, ".");
        // Focusing the amount field and then the note moves focus off the amount, so any handling
        // the form does on losing focus runs on the lone dot before the save.
        assertTrue(form.findViewById(R.id.accountAmount).requestFocus());
        assertTrue(form.findViewById(R.id.note).requestFocus());
        form.findViewById(R.id.customerreturnadd).performClick();
        waitForToast("请输入还款金额");
        type(form, R.id.accountAmount, "30");
        form.findViewById(R.id.datatimeselect).performClick();
        Intent pick = startedForResult(form);
        assertEquals(DataTimeSelect.class.getName(), pick.getComponent().getClassName());
        // DatePicker months count from zero, so month 4 is May. That is why the date field is
        // checked for 05 after the picker's answer is handed back.
        Activity picker = open(DataTimeSelect.class, pick);
        ((DatePicker) picker.findViewById(R.id.dpPicker)).updateDate(2024, 4, 20);
        picker.findViewById(R.id.btn_confirm).performClick();
        answer(form, pick, picker);
        assertTrue(shown(form, R.id.datatimeselect).matches(".*2024.*05.*20.*"));
        type(form, R.id.note, "现金");

        form.findViewById(R.id.customerreturnadd).performClick();
        waitForToast("还款成功");
        assertTrue(form.isFinishing());
        // The 30 repayment lowers the 90.00 debt to 60.00.
        assertEquals("60.00", customer("张三").getString("account"));
        JSONObject paid = TestServer.start().db.first("outaccounts", "note", "现金");
        // The stored entry has type 2, a negative amount, and the date picked on the form, which
        // the server keeps in milliseconds.
        assertEquals("2 -30.00 2024/05/20", paid.getString("type") + " " + paid.getString("accountAmount") + " "
                + new SimpleDateFormat("yyyy/MM/dd").format(new Date(paid.getLong("accountDate"))));
    }
}
