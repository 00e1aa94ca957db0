/*
 * Drives the add-customer form through its save paths: saving with an address picked on wheel
 * screens, saving and staying for another customer, and saving while a list is picking. It also
 * covers the form's own checks and the server's duplicate refusals. The pick helper runs the city
 * or town picker that the form started for a result. It turns the picker's wheel, confirms, and
 * hands the answer back, because pickers return their choice only through that result. After each
 * save the test reads the stored customer from the test server's database.
 */
package com.example.kingnew.customer;

import static com.example.kingnew.Screens.*;
import static com.example.kingnew.customer.CustomerTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.util.CitySelect;
import com.example.kingnew.util.City_ZhenSelect;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerAddTest {
    @Before
    public void store() throws Exception {
        // Only logs in, so each test starts with no customers except those it adds.
        TestServer.login("农资店");
    }

    /** Runs the picker the form started, turning its wheel to these items, and hands its answer back. */
    private static void pick(Activity form, Class<? extends Activity> picker, int wheel, int... turns) {
        // Takes the intent the form queued for a result and checks that it targets the expected
        // picker. That intent is needed again to route the answer back.
        Intent started = startedForResult(form);
        assertEquals(picker.getName(), started.getComponent().getClassName());
        Activity screen = open(picker, started);
        // Every turn sets the same wheel in order. With 1 then 0 the wheel moves away and then
        // back, so the last setting is a change even when it lands on the first item.
        for (int item : turns) {
            ((WheelView) screen.findViewById(wheel)).setCurrentItem(item);
        }
        screen.findViewById(R.id.btn_confirm).performClick();
        answer(form, started, screen);
    }

    @Test
    public void addsACustomerWithAnAddressFromTheHomeTile() throws Exception {
        // Opened with no extras, as from the home screen, so a plain save ends by starting the
        // customer list.
        CustomerAddActivity form = open(CustomerAddActivity.class);
        type(form, R.id.username, "赵六");
        type(form, R.id.telphone, "13612345678");
        form.findViewById(R.id.cityselect).performClick();
        pick(form, CitySelect.class, R.id.id_province, 1, 0);
        assertEquals("山东省济南市历下区 解放路街道", shown(form, R.id.cityselect, R.id.districtselect));
        form.findViewById(R.id.districtselect).performClick();
        // The town picker lists the towns of the county already picked. Item 1 is 千佛山街道, which
        // replaces the 解放路街道 that the city pick filled in.
        pick(form, City_ZhenSelect.class, R.id.id_zhen, 1);
        assertEquals("千佛山街道", shown(form, R.id.districtselect));
        type(form, R.id.street1, "幸福路1号");
        type(form, R.id.comments, "种粮大户");
        ((ToggleButton) form.findViewById(R.id.toggleButton1)).setChecked(false);

        form.findViewById(R.id.customersave).performClick();
        waitForToast("添加成功");
        assertTrue(form.isFinishing());
        assertEquals(CustomerListActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        JSONObject saved = TestServer.start().db.first("customers", "customerId", customer("赵六").get("customerId"));
        // Status 0 comes from the unchecked toggle. The town code is the one that belongs to the
        // town picked.
        assertEquals("13612345678 山东省 济南市 历下区 千佛山街道 370102002 幸福路1号 种粮大户 0", String.join(" ",
                saved.getString("screenName"), saved.getString("province"), saved.getString("city"),
                saved.getString("county"), saved.getString("town"), saved.getString("townCode"),
                saved.getString("street1"), saved.getString("note"), saved.getString("status")));
    }

    @Test
    public void theFormsChecksAndTheServersDuplicatesStopTheSave() throws Exception {
        // An existing customer for the last two cases to collide with. The server refuses a
        // repeated phone with "该客户已添加" and a repeated name with "该客户已存在".
        addCustomer("张三", "13811112222", 1, "[]");
        CustomerAddActivity form = open(CustomerAddActivity.class);
        // Each case gives a name, a phone and a street, plus the toast expected. A street without
        // a city is refused with "请选择城市". The form is reused, so each case overwrites all three
        // fields.
        String[][] cases = {
                {"", "13900001111", "", "请输入客户姓名"},
                {"钱七", "12345", "", "请输入正确的手机号"},
                {"钱七", "13900001111", "幸福路1号", "请选择城市"},
                {"钱七", "13811112222", "", "该客户已添加"},
                {"张三", "13900001111", "", "该客户已存在"},
        };
        for (String[] c : cases) {
            // Clears the toasts, so waitForToast can only match the toast raised by this case.
            ShadowToast.reset();
            type(form, R.id.username, c[0]);
            type(form, R.id.telphone, c[1]);
            type(form, R.id.street1, c[2]);
            form.findViewById(R.id.customersave).performClick();
            waitForToast(c[3]);
        }
        // None of the cases stored a customer, and the form stayed open after every refusal.
        assertNull(customer("钱七"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void saveAndAddKeepsTheFormOpenAndEmpty() throws Exception {
        CustomerAddActivity form = open(CustomerAddActivity.class);
        type(form, R.id.username, "孙八");
        type(form, R.id.telphone, "13700001111");
        form.findViewById(R.id.cityselect).performClick();
        pick(form, CitySelect.class, R.id.id_province, 1, 0);
        type(form, R.id.street1, "幸福路2号");
        form.findViewById(R.id.customersaveandadd).performClick();
        waitForToast("添加成功");
        JSONObject first = TestServer.start().db.first("customers", "customerId", customer("孙八").get("customerId"));
        assertEquals("13700001111 山东省", first.getString("screenName") + " " + first.getString("province"));
        // All five fields are empty, and joining five empty texts with spaces gives four spaces.
        assertEquals("    ", shown(form, R.id.username, R.id.telphone, R.id.cityselect, R.id.districtselect, R.id.street1));
        assertFalse(form.isFinishing());

        // The next customer, saved without an address, does not get the last one's.
        ShadowToast.reset();
        type(form, R.id.username, "吴十");
        type(form, R.id.telphone, "13700003333");
        form.findViewById(R.id.customersaveandadd).performClick();
        waitForToast("添加成功");
        // The form was cleared, so a save without a city picked sends no province.
        assertFalse(TestServer.start().db.first("customers", "customerId", customer("吴十").get("customerId")).has("province"));
    }

    @Test
    public void aCustomerAddedWhilePickingIsThePick() throws Exception {
        // The isFromSelect extra puts the list in pick mode. Its empty-list view shows because the
        // store has no customers yet.
        CustomerListActivity list = open(CustomerListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerListActivity.class).putExtra("isFromSelect", "true"));
        waitUntil(() -> list.findViewById(R.id.customerwushuju).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.id_addcustomer).performClick();
        Intent started = startedForResult(list);
        CustomerAddActivity form = open(CustomerAddActivity.class, started);
        // Save-and-add is hidden when the form is opened to add a customer for a pick.
        assertEquals(View.GONE, form.findViewById(R.id.customersaveandadd).getVisibility());
        type(form, R.id.username, "周九");
        type(form, R.id.telphone, "13700002222");
        form.findViewById(R.id.customersave).performClick();
        waitUntil(form::isFinishing);

        // Handing the form's result to the list makes the list finish at once. It returns the new
        // customer as the pick, with a debt of 0.
        answer(list, started, form);
        assertTrue(list.isFinishing());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("周九 " + customer("周九").get("customerId") + " 0", picked.getStringExtra("storeUserName") + " "
                + picked.getStringExtra("customerId") + " " + picked.getStringExtra("accountval"));
    }
}
