/*
 * Checks the supplier-account screens end to end against the stub server. Each test logs in and
 * seeds two suppliers, then adds, lists, filters and revokes accounts through the list, add,
 * picker and detail activities. Each screen is opened from the intent the previous one started,
 * and giveBack hands a finished screen's result to its opener. Screen state is checked against the
 * server through owed, which reads the supplier's balance directly, and through the stub server's
 * stored rows.
 */
package com.example.kingnew.purchase;

import static com.example.kingnew.Screens.*;
import static com.example.kingnew.supplier.SupplierTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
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

import java.util.Calendar;

/** The purchase-account jobs through the app's own screens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAccountsTest {
    private String supplierId;

    @Before
    public void session() throws Exception {
        TestServer.login("丰收农资");
        // The picker in enter is expected to list just one row, although two suppliers are added
        // here.
        supplierId = addSupplier("丰收化肥厂", "张三", "13800000001", 1);
        addSupplier("绿源种业", "李四", "13800000002", 0);
    }

    private static PurchaseCountListActivity accounts() {
        return open(PurchaseCountListActivity.class, new Intent(RuntimeEnvironment.getApplication(), PurchaseCountListActivity.class));
    }

    /** What the server says the store owes the supplier. */
    private static String owed(String supplierId) throws Exception {
        // Lists the store's suppliers straight from the API with the session's groupId and
        // storeId, without going through any screen.
        JSONArray suppliers = new JSONArray(HomeMenuConfig.apiClient.invoke("user", "get-store-suppliers-with-app",
                new JSONObject().put("companyId", "1").put("groupId", HomeMenuConfig.groupId)
                        .put("storeId", HomeMenuConfig.storeId)).toString());
        for (int i = 0; i < suppliers.length(); i++) {
            if (suppliers.getJSONObject(i).getString("supplierId").equals(supplierId)) {
                return suppliers.getJSONObject(i).getString("account");
            }
        }
        // Gives null when the supplier is not listed, so an assertEquals against a number then
        // fails.
        return null;
    }

    /** Enters one account on the add screen: the picked supplier, type, a picked date, amount and note. */
    private static void enter(PurchaseCountAddActivity add, int type, String amount, String note) throws Exception {
        add.findViewById(R.id.supplierName).performClick();
        // The supplier field opens the picker; its intent is kept so giveBack can answer that same
        // request.
        Intent started = nextStarted(add);
        SelectSupplierListActivity pick = open(SelectSupplierListActivity.class, started);
        ListView list = pick.findViewById(R.id.supplierlistview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Delivers the picked supplier to the add screen before the other fields are filled.
        giveBack(add, started, pick);

        ((Spinner) add.findViewById(R.id.spinneraccountType)).setSelection(type - 1);
        // The spinner line above maps type 1 to position 0 and type 2 to position 1.
        add.findViewById(R.id.datatimeselectimg).performClick();
        started = nextStarted(add);
        DataTimeSelect date = open(DataTimeSelect.class, started);
        ((DatePicker) date.findViewById(R.id.dpPicker)).updateDate(2024, 4, 20);
        // updateDate takes a 0-based month, so 4 is May and the field then shows 2024-05-20.
        date.findViewById(R.id.btn_confirm).performClick();
        giveBack(add, started, date);
        type(add, R.id.accountAmount, amount);
        type(add, R.id.note, note);
    }

    @Test
    public void anAccountAddedWithPickedSupplierTypeAndDateIsListedUnderItsType() throws Exception {
        PurchaseCountListActivity accounts = accounts();
        ListView list = accounts.findViewById(R.id.purchasecountlistview);
        // Starts empty: the seeded suppliers have no accounts yet, so the empty view shows.
        assertEquals(View.VISIBLE, accounts.findViewById(R.id.pruchasewushuju).getVisibility());
        accounts.findViewById(R.id.id_addpurchasecount).performClick();
        Intent started = nextStarted(accounts);
        PurchaseCountAddActivity add = open(PurchaseCountAddActivity.class, started);
        enter(add, 1, "150", "化肥赊账");
        assertEquals("丰收化肥厂", text(add, R.id.supplierName));
        assertEquals("2024-05-20", text(add, R.id.datatimeselect));
        add.findViewById(R.id.purchasesave).performClick();
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());
        // The list is checked only after the result has been handed back to it.
        giveBack(accounts, started, add);

        assertEquals("[丰收化肥厂 | 店铺欠款150元]", rows(list).toString());
        assertEquals(View.GONE, accounts.findViewById(R.id.pruchasewushuju).getVisibility());
        // Finds the stored entry by its note to check what the server received.
        JSONObject entry = TestServer.start().db.first("inaccounts", "note", "化肥赊账");
        assertEquals(supplierId, entry.getString("supplierId"));
        Calendar day = Calendar.getInstance();
        // accountDate is read as milliseconds and only the day of month is checked, so the hour
        // does not matter.
        day.setTimeInMillis(entry.getLong("accountDate"));
        assertEquals(20, day.get(Calendar.DAY_OF_MONTH));
        // A type 1 entry of 150 raises what the store owes from nothing to 150.
        assertEquals("150", owed(supplierId));
    }

    @Test
    public void repaymentsLowerTheDebtThePickerShowsAndEachTabListsItsType() throws Exception {
        PurchaseCountListActivity accounts = accounts();
        accounts.findViewById(R.id.id_addpurchasecount).performClick();
        Intent started = nextStarted(accounts);
        PurchaseCountAddActivity add = open(PurchaseCountAddActivity.class, started);
        enter(add, 1, "150", "赊账");
        // Save and add keeps the screen open and clears the amount, so the second entry is entered
        // on the same form.
        add.findViewById(R.id.purchasesaveandadd).performClick();
        assertFalse(add.isFinishing());
        assertEquals("", text(add, R.id.accountAmount));
        enter(add, 2, "50", "还款");
        add.findViewById(R.id.purchasesaveandadd).performClick();
        // The type 2 repayment of 50 lowers the debt: 150 - 50 = 100.
        assertEquals("100", owed(supplierId));

        add.findViewById(R.id.supplierName).performClick();
        SelectSupplierListActivity pick = open(SelectSupplierListActivity.class, nextStarted(add));
        ListView suppliers = pick.findViewById(R.id.supplierlistview);
        waitUntil(() -> suppliers.getAdapter() != null);
        // The picker's row shows the same balance that the server holds.
        assertEquals("[丰收化肥厂 | 供应商欠款：100元]", rows(suppliers).toString());

        add.purchaseaddbtnback(null);
        giveBack(accounts, started, add);
        ListView list = accounts.findViewById(R.id.purchasecountlistview);
        // The rbhuankuanP tab lists only the repayment; rbchongdiP below lists nothing, because no
        // entry of a third type exists.
        accounts.findViewById(R.id.rbhuankuanP).performClick();
        assertEquals("[丰收化肥厂 | 店铺还款50元]", rows(list).toString());
        accounts.findViewById(R.id.rbchongdiP).performClick();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void anEntryOpensItsDetailWhereItIsRevokedAndNoLongerCounted() throws Exception {
        // Seeds a type 1 entry of 80 through the API, so the list starts with one row to open.
        HomeMenuConfig.apiClient.invoke("goodsinaccount", "add-goods-in-account", new JSONObject()
                .put("groupId", HomeMenuConfig.groupId).put("orderId", 0).put("supplierId", supplierId)
                .put("supplierName", "丰收化肥厂").put("accountAmount", "80").put("accountType", 1)
                .put("accountDate", System.currentTimeMillis() / 1000L).put("note", "种子").put("serviceContext", "{}"));
        PurchaseCountListActivity accounts = accounts();
        ListView list = accounts.findViewById(R.id.purchasecountlistview);
        list.performItemClick(null, 0, 0);
        Intent started = nextStarted(accounts);
        PurchaseCountActivity detail = open(PurchaseCountActivity.class, started);
        assertEquals("丰收化肥厂", text(detail, R.id.supplierName));
        assertEquals("店铺欠款", text(detail, R.id.spinneraccountType));
        assertEquals("80", text(detail, R.id.accountAmount));
        assertEquals("种子", text(detail, R.id.note));

        detail.findViewById(R.id.purchasechexiao).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定撤销该单？", shadowOf(dialog).getMessage().toString());
        // Confirming in the dialog sends the revoke; idling the looper lets its result be handled
        // before the checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("撤销成功", toast());
        // The detail screen reports RESULT_OK, which giveBack later passes to the list.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // A revoked entry no longer counts, so the 80 owed drops back to 0.
        assertEquals("0", owed(supplierId));

        giveBack(accounts, started, detail);
        View row = list.getAdapter().getView(0, null, list);
        // The row stays listed but now carries the revoked stamp drawable.
        assertEquals(R.drawable.yichexiao, shadowOf(((ImageView) row.findViewById(R.id.show_pic)).getDrawable()).getCreatedFromResId());
        list.performItemClick(null, 0, 0);
        PurchaseCountActivity revoked = open(PurchaseCountActivity.class, nextStarted(accounts));
        // Reopened, a revoked entry shows the stamp and hides the revoke button.
        assertEquals(View.GONE, revoked.findViewById(R.id.purchasechexiao).getVisibility());
        assertEquals(View.VISIBLE, revoked.findViewById(R.id.testchexiaoimg).getVisibility());
    }
}
