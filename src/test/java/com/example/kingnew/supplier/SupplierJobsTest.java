/*
 * Drives the supplier screens under Robolectric against TestServer and checks both what each
 * screen shows and what the server ends up storing. Robolectric does not run a started activity by
 * itself, so each test reads the next started intent with nextStarted, opens that screen with
 * open, acts on it, and hands its result back to the caller with giveBack. Suppliers are seeded
 * with addSupplier and read back with supplier from SupplierTesting. Every test begins from the
 * login in session, and each one seeds only the suppliers it needs. PhoneBook is registered under
 * the contacts authority only in the add test, so the contact screen reads its single row.
 */
package com.example.kingnew.supplier;

import static com.example.kingnew.Screens.*;
import static com.example.kingnew.supplier.SupplierTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.customer.CustomerTongXunListActivity;
import com.example.kingnew.util.CitySelect;
import com.example.kingnew.util.City_ZhenSelect;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The supplier jobs through the app's own screens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SupplierJobsTest {

    /** The phone book the contact screen reads: one contact. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Returning true reports the provider as loaded; Robolectric.setupContentProvider creates
         * it when the add test registers it.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and order and returns one row shaped by the caller's
         * projection. MatrixCursor.addRow throws IllegalArgumentException when the value count
         * differs from the column count, so the caller must ask for exactly three columns. The
         * phone carries a +86 prefix, spaces and dashes, and the add test expects it to arrive on
         * the form as 13900000202.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {1, "+86 139-0000-0202", "赵六"});
            return cursor;
        }
        /**
         * Writes and type lookups do nothing here; the contact screen only queries.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Runs before every test, so each one starts logged in as this store on TestServer.
     */
    @Before
    public void session() throws Exception {
        TestServer.login("丰收农资");
    }

    /**
     * Builds an explicit intent on the application context, the form every test passes to open.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Opens the list and blocks until the adapter exists and holds exactly rows entries. For
     * example, after two addSupplier calls the test passes 2; with no suppliers it passes 0, which
     * still waits for the adapter to be set.
     */
    private static SupplierListActivity list(Intent intent, int rows) throws Exception {
        SupplierListActivity list = open(SupplierListActivity.class, intent);
        ListView view = list.findViewById(R.id.supplierlistview);
        waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
        return list;
    }

    /** Taps row i the way a user does: on the row's own layout. */
    private static void tap(SupplierListActivity list, int i) {
        ListView view = list.findViewById(R.id.supplierlistview);
        // getView with no recycled view inflates a fresh row, so the click reaches a listener only
        // if the adapter attaches it inside getView to customerstylellid.
        view.getAdapter().getView(i, null, view).findViewById(R.id.customerstylellid).performClick();
    }

    @Test
    public void addFromTheTileWithAPhoneContactTheCityAndTownPickers() throws Exception {
        // Only the name is typed by hand; the contact, phone, city and town come from the picker
        // screens below.
        SupplierAddActivity add = open(SupplierAddActivity.class, intent(SupplierAddActivity.class));
        type(add, R.id.name, "丰收化肥厂");

        // The permission is granted and PhoneBook is bound to ContactsContract.AUTHORITY before
        // the tap, so the contact screen can read the phone book.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        add.findViewById(R.id.addbytongxun).performClick();
        Intent started = nextStarted(add);
        // The default passed to getBooleanExtra is true, so this passes only when the add screen
        // puts isgroup=false explicitly.
        assertFalse(started.getBooleanExtra("isgroup", true));
        CustomerTongXunListActivity contacts = open(CustomerTongXunListActivity.class, started);
        ListView contactList = contacts.findViewById(R.id.customerlistview);
        // Waits for more than one row because the list holds more than the single contact. The
        // loop then clicks only rows whose telphone text is non-empty, and stops as soon as the
        // contact screen starts finishing, so exactly one contact is picked.
        waitUntil(() -> contactList.getAdapter() != null && contactList.getAdapter().getCount() > 1);
        for (int i = 0; i < contactList.getAdapter().getCount() && !contacts.isFinishing(); i++) {
            View row = contactList.getAdapter().getView(i, null, contactList);
            if (((TextView) row.findViewById(R.id.telphone)).getText().length() > 0) {
                contactList.performItemClick(row, i, i);
            }
        }
        // Delivers the contact screen's result code and intent to the add screen, which fills the
        // contact name and the cleaned-up phone.
        giveBack(add, started, contacts);
        assertEquals("赵六", text(add, R.id.membershipNumber));
        assertEquals("13900000202", text(add, R.id.telphone));

        // The city picker is confirmed without turning any wheel, so its default selection
        // applies; the add screen also fills the district field with a town.
        add.findViewById(R.id.cityselect).performClick();
        started = nextStarted(add);
        CitySelect city = open(CitySelect.class, started);
        city.findViewById(R.id.btn_confirm).performClick();
        giveBack(add, started, city);
        assertEquals("山东省济南市历下区", text(add, R.id.cityselect));
        assertEquals("解放路街道", text(add, R.id.districtselect));

        add.findViewById(R.id.districtselect).performClick();
        started = nextStarted(add);
        // setCurrentItem(1) moves the town wheel to its second entry before confirming, replacing
        // the town the city pick filled in.
        City_ZhenSelect town = open(City_ZhenSelect.class, started);
        ((WheelView) town.findViewById(R.id.id_zhen)).setCurrentItem(1);
        town.findViewById(R.id.btn_confirm).performClick();
        giveBack(add, started, town);
        assertEquals("千佛山街道", text(add, R.id.districtselect));

        type(add, R.id.street1, "经十路1号");
        type(add, R.id.comments, "化肥");
        // A plain save finishes the add screen, shows the success toast and starts the list
        // screen.
        add.findViewById(R.id.suppliersave).performClick();
        waitUntil(add::isFinishing);
        assertEquals("添加成功", toast());
        assertEquals(SupplierListActivity.class.getName(), nextStarted(add).getComponent().getClassName());

        // supplier matches on supplierName, so the server stores the form's name under that key.
        JSONObject kept = supplier("丰收化肥厂");
        assertEquals("赵六", kept.get("storeUserName"));
        assertEquals("13900000202", kept.get("screenName"));
        // The empty string after the province is required: get returns Object, and Java has no +
        // between two Objects, so the "" makes the whole chain string concatenation.
        assertEquals("山东省济南市历下区千佛山街道经十路1号",
                kept.get("province") + "" + kept.get("city") + kept.get("county") + kept.get("town") + kept.get("street1"));
        // The town picked on the second wheel position is stored as a numeric code, read with
        // getInt.
        assertEquals(370102002, kept.getInt("townCode"));
        assertEquals("化肥", kept.get("note"));
        // The status toggle is left alone here, and the server keeps "1".
        assertEquals("1", kept.get("status"));
    }

    @Test
    public void theAddScreenChecksItsFormAndTheServerRefusesADuplicateName() throws Exception {
        // Seeds the name typed below, so the third save attempt hits the server's duplicate check.
        addSupplier("绿源种业", "李四", "13800000002", 1);
        SupplierAddActivity add = open(SupplierAddActivity.class, intent(SupplierAddActivity.class));
        View save = add.findViewById(R.id.suppliersave);
        // Saving an empty form is refused on the screen itself with the name-required toast.
        save.performClick();
        waitUntil(() -> "请输入供应商名称".equals(toast()));
        type(add, R.id.name, "绿源种业");
        type(add, R.id.membershipNumber, "王五");
        // Five digits fails the screen's phone check, so the request never reaches the server.
        type(add, R.id.telphone, "12345");
        save.performClick();
        waitUntil(() -> "请输入正确的手机号".equals(toast()));
        // With a valid phone the request reaches the server, which refuses the name; the screen
        // stays open for another try.
        type(add, R.id.telphone, "13800000003");
        save.performClick();
        waitUntil(() -> "供应商名已存在".equals(toast()));
        assertFalse(add.isFinishing());

        // A new name, the status toggle switched off and a city pick; the server then stores
        // status "0" and the province.
        type(add, R.id.name, "金穗农资");
        ((android.widget.ToggleButton) add.findViewById(R.id.suppliertoggleButton)).setChecked(false);
        add.findViewById(R.id.cityselect).performClick();
        Intent started = nextStarted(add);
        CitySelect city = open(CitySelect.class, started);
        city.findViewById(R.id.btn_confirm).performClick();
        giveBack(add, started, city);
        type(add, R.id.street1, "经十路2号");
        // Save-and-add keeps the screen open and clears the form, which the empty name field
        // shows.
        add.findViewById(R.id.suppliersaveandadd).performClick();
        waitUntil(() -> text(add, R.id.name).isEmpty());
        assertFalse(add.isFinishing());
        // supplier is called twice; both calls return the row for the same name.
        assertEquals("0 山东省", supplier("金穗农资").get("status") + " " + supplier("金穗农资").get("province"));

        // The next supplier, saved without an address, does not get the last one's.
        type(add, R.id.name, "田园种苗");
        type(add, R.id.membershipNumber, "孙七");
        type(add, R.id.telphone, "13800000004");
        add.findViewById(R.id.suppliersaveandadd).performClick();
        waitUntil(() -> text(add, R.id.name).isEmpty());
        // The form after save-and-add no longer holds the previous city, so no province is sent
        // for this supplier.
        assertFalse(supplier("田园种苗").has("province"));
    }

    @Test
    public void theListShowsTheStoresSuppliersAndSearchesThemByPinyin() throws Exception {
        // One enabled and one disabled supplier; the plain list shows both whatever their status.
        addSupplier("丰收化肥厂", "张三", "13800000001", 1);
        addSupplier("绿源种业", "李四", "13800000002", 0);
        SupplierListActivity list = list(intent(SupplierListActivity.class), 2);
        ListView view = list.findViewById(R.id.supplierlistview);
        // rows joins each row's username and account texts with " | ". The account text here is
        // the contact, a colon, two spaces and the phone.
        assertTrue(rows(view).contains("丰收化肥厂 | 张三:  13800000001"));
        assertTrue(rows(view).contains("绿源种业 | 李四:  13800000002"));

        // Typing pinyin initials filters at once, with no wait, down to the one matching supplier
        // and shows the clear button.
        type(list, R.id.supplier_list_search, "lyzy");
        assertEquals("[绿源种业 | 李四:  13800000002]", rows(view).toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.delete_input_supplier).getVisibility());
        // Clearing the search restores both rows.
        list.findViewById(R.id.delete_input_supplier).performClick();
        assertEquals(2, rows(view).size());
    }

    @Test
    public void aRowOpensTheDetailWhichCallsAndEditsTheSupplier() throws Exception {
        // The id addSupplier returns is what the list passes on in the supplierId extra.
        String id = addSupplier("丰收化肥厂", "张三", "13800000001", 1);
        SupplierListActivity list = list(intent(SupplierListActivity.class), 1);
        tap(list, 0);
        Intent started = nextStarted(list);
        assertEquals(id, started.getStringExtra("supplierId"));
        SupplierMessageActivity detail = open(SupplierMessageActivity.class, started);
        // The detail screen loads the supplier asynchronously, so the test waits for the name
        // before reading the other fields.
        waitUntil(() -> text(detail, R.id.suppliername).equals("丰收化肥厂"));
        assertEquals("张三", text(detail, R.id.username));
        assertEquals("13800000001", text(detail, R.id.telphone));

        // Tapping delete starts no other screen.
        detail.findViewById(R.id.id_delsupplier).performClick();
        assertNull(nextStarted(detail));

        // The call button first shows a confirm dialog carrying the number. With CALL_PHONE
        // granted, its negativeButton starts the ACTION_CALL intent.
        detail.findViewById(R.id.calltow).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定拨打 : 13800000001", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.negativeButton).performClick();
        Intent call = nextStarted(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        // Edit finishes the detail screen and opens the add screen in edit mode, with its own
        // title and no save-and-add button.
        detail.findViewById(R.id.id_editsupplier).performClick();
        started = nextStarted(detail);
        assertTrue(detail.isFinishing());
        SupplierAddActivity edit = open(SupplierAddActivity.class, started);
        waitUntil(() -> text(edit, R.id.name).equals("丰收化肥厂"));
        assertEquals("编辑供应商", text(edit, R.id.id_title));
        assertEquals(View.GONE, edit.findViewById(R.id.suppliersaveandadd).getVisibility());
        type(edit, R.id.membershipNumber, "王五");
        type(edit, R.id.comments, "送货上门");
        // In edit mode, save shows its own toast, returns RESULT_OK and updates the same supplier
        // on the server.
        edit.findViewById(R.id.suppliersave).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("保存成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("王五", supplier("丰收化肥厂").get("storeUserName"));
        assertEquals("送货上门", supplier("丰收化肥厂").get("note"));
    }

    @Test
    public void theOrderAndFilterScreensGetThePickedSupplierBack() throws Exception {
        String id = addSupplier("丰收化肥厂", "张三", "13800000001", 1);
        addSupplier("绿源种业", "李四", "13800000002", 0);
        // The comefromgoodsinorder extra turns the list into a picker with its own title.
        SupplierListActivity pick = list(intent(SupplierListActivity.class).putExtra("comefromgoodsinorder", true), 2);
        assertEquals("选择供应商", text(pick, R.id.actionbar_title));
        // The list order of the two suppliers is not fixed, so off is the index of the disabled
        // one. If the first row starts with its name, off is 0 and the enabled supplier is at 1;
        // otherwise off is 1 and 1 - off is 0.
        int off = rows(pick.findViewById(R.id.supplierlistview)).get(0).startsWith("绿源") ? 0 : 1;
        tap(pick, off);
        // A disabled supplier is refused with a toast, and the picker stays open.
        assertEquals("该供应商未启用，无法选择！", toast());
        assertFalse(pick.isFinishing());
        tap(pick, 1 - off);
        // Picking the enabled supplier finishes with RESULT_OK and returns its id and its name, in
        // the storeUserName extra.
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(id, shadowOf(pick).getResultIntent().getStringExtra("supplierId"));
        assertEquals("丰收化肥厂", shadowOf(pick).getResultIntent().getStringExtra("storeUserName"));

        // comefromgoodsinreturn hides the add button but returns a pick the same way.
        SupplierListActivity filter = list(intent(SupplierListActivity.class).putExtra("comefromgoodsinreturn", true), 2);
        assertEquals(View.GONE, filter.findViewById(R.id.id_addsupplier).getVisibility());
        tap(filter, 1 - off);
        assertEquals(id, shadowOf(filter).getResultIntent().getStringExtra("supplierId"));
    }

    @Test
    public void aSupplierAddedWhilePickingGoesBackToTheOrder() throws Exception {
        // Zero rows: the store has no suppliers yet, but the adapter must still be set.
        SupplierListActivity pick = list(intent(SupplierListActivity.class).putExtra("comefromgoodsinorder", true), 0);
        // Adding from the picker starts the add screen and leaves the picker open to receive the
        // result.
        pick.findViewById(R.id.id_addsupplier).performClick();
        Intent started = nextStarted(pick);
        assertFalse(pick.isFinishing());
        SupplierAddActivity add = open(SupplierAddActivity.class, started);
        assertEquals(View.GONE, add.findViewById(R.id.suppliersaveandadd).getVisibility());
        type(add, R.id.name, "金穗农资");
        type(add, R.id.membershipNumber, "王五");
        type(add, R.id.telphone, "13800000003");
        add.findViewById(R.id.suppliersave).performClick();
        waitUntil(add::isFinishing);
        // Once the add screen's result is handed back, the picker finishes at once, returning the
        // new supplier's server id and name as if it had been picked.
        giveBack(pick, started, add);
        assertTrue(pick.isFinishing());
        assertEquals(supplier("金穗农资").get("supplierId").toString(), shadowOf(pick).getResultIntent().getStringExtra("supplierId"));
        assertEquals("金穗农资", shadowOf(pick).getResultIntent().getStringExtra("storeUserName"));
    }
}
