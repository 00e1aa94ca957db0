/*
 * Checks the two ways the add form uses the phone book: picking one contact to fill the name and
 * phone, or ticking several contacts to import as customers. Setup gives the contacts provider a
 * fixed cursor of three people and grants READ_CONTACTS, so the contacts screen reads that list
 * instead of a device's. Numbers in the cursor carry a country prefix, spaces or dashes, and the
 * screen shows them as bare 11-digit numbers. The import is checked through the server's customer
 * list.
 */
package com.example.kingnew.customer;

import static com.example.kingnew.Screens.*;
import static com.example.kingnew.customer.CustomerTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomerContactsTest {
    /** The phone book the contacts provider answers, and the permission to read it. */
    @Before
    public void phoneBook() throws Exception {
        TestServer.login("农资店");
        RoboCursor people = new RoboCursor();
        people.setColumnNames(List.of(Phone._ID, Phone.NUMBER, Phone.DISPLAY_NAME));
        // Three number formats. The first two are mobile numbers once the +86, spaces and dashes
        // are stripped; 10086 is not a mobile number.
        people.setResults(new Object[][] {{1, "+86 138-1111-2222", "张三"}, {2, "139 3333 4444", "李四"}, {3, "10086", "客服"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, people);
        // Granted up front, so the contacts screen reads the cursor without asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void aContactFillsTheNewCustomersNameAndPhone() throws Exception {
        CustomerAddActivity form = open(CustomerAddActivity.class);
        form.findViewById(R.id.addbytongxun).performClick();
        android.content.Intent pick = startedForResult(form);
        CustomerTongXunListActivity screen = open(CustomerTongXunListActivity.class, pick);
        ListView list = list(screen, R.id.customerlistview);
        // a letter header (K, L, Z) before each of the three people
        assertEquals(List.of("K ", "客服 10086", "L ", "李四 13933334444", "Z ", "张三 13811112222"),
                rows(list, R.id.username, R.id.telphone));

        // The search matches the initials "zs", which leaves 张三 as the only row at position 0.
        type(screen, R.id.searchcustomer, "zs");
        list.performItemClick(null, 0, 0);
        // The contacts screen returns the picked name and the stripped number, which the form puts
        // into its fields.
        answer(form, pick, screen);
        assertEquals("张三 13811112222", shown(form, R.id.username, R.id.telphone));
    }

    @Test
    public void tickedContactsAreImportedAsCustomers() throws Exception {
        CustomerAddActivity form = open(CustomerAddActivity.class);
        // The group button starts the contacts screen in multi-select mode, not for a result. Its
        // confirm button does the import itself.
        form.findViewById(R.id.id_addbygroup).performClick();
        CustomerTongXunListActivity screen = open(CustomerTongXunListActivity.class, shadowOf(form).getNextStartedActivity());
        ListView list = list(screen, R.id.customerlistview);

        screen.findViewById(R.id.que_ding).performClick();
        waitForToast("请先选择联系人");
        // Selecting all ticks 客服 too. Its 10086 fails the mobile check, so the whole import is
        // refused and nothing is stored.
        screen.findViewById(R.id.groupselectall).performClick();
        screen.findViewById(R.id.que_ding).performClick();
        waitForToast("请选择正确的手机号");
        assertNull(customer("张三"));

        // untick 客服, whose number is no mobile phone
        int kefu = 0;
        // Finds 客服's index in the screen's contacts list, the same index the test taps. The loop
        // assumes 客服 is present and would run past the end otherwise.
        while (!((Map) screen.contacts.get(kefu)).get("username").equals("客服")) {
            kefu++;
        }
        // A tap on a ticked row unticks it, which leaves only the two mobile numbers.
        list.performItemClick(null, kefu, 0);
        ShadowToast.reset();
        screen.findViewById(R.id.que_ding).performClick();
        waitForToast("添加成功");
        // A successful import starts the customer list and stores both contacts, with their
        // stripped numbers as screenName.
        assertEquals(CustomerListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13811112222 13933334444", customer("张三").getString("screenName") + " "
                + customer("李四").getString("screenName"));
        assertNull(customer("客服"));
    }
}
