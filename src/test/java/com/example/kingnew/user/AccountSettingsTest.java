/*
 * Covers the settings screen's logout, password change and phone change, each checked against the
 * server record through Session.onServer. Each test starts with Session.loggedIn and reaches the
 * screen through openFromSettings or the main drawer. The phone change waits for the server to log
 * the SMS code, then reads it with TestServer.lastCode.
 */
package com.example.kingnew.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.Screens;
import com.example.kingnew.TestServer;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen: log out, change password, change phone number. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * Counts the rows in the user table of the app's kingnewTest database, opened in private mode.
     * The cursor and database are closed before returning, so the helper can run twice in one
     * test.
     */
    private static int savedUsers(Activity activity) {
        SQLiteDatabase db = activity.openOrCreateDatabase("kingnewTest", 0, null);
        Cursor cursor = db.rawQuery("select * from user", null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Builds and sets up a fresh settings screen, then follows the given row to the screen it
     * opens.
     */
    private static <T extends Activity> T openFromSettings(int row, Class<T> type) {
        return Session.follow(Robolectric.buildActivity(KingNewsetting.class).setup().get(), row, type);
    }

    @Test
    public void logOutForgetsTheSavedUserAndReturnsToTheLoginScreen() throws Exception {
        Session.loggedIn("老王农资");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session.pass(1000);
        KingNewsetting settings = Session.follow(main, R.id.shezhill, KingNewsetting.class);
        // One saved user before logout and none after, so logout clears the local table.
        assertEquals(1, savedUsers(settings));
        Session.click(settings, R.id.userloginout);
        assertTrue(settings.isFinishing());
        assertEquals(0, savedUsers(settings));

        // Gives the settings result back to the main screen, which then opens the login screen and
        // finishes.
        Session.handBack(main, settings);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void changedPasswordIsTheOneTheServerAccepts() throws Exception {
        Session account = Session.loggedIn("老王农资");
        ModifyPasswordActivity activity = openFromSettings(R.id.modify_password, ModifyPasswordActivity.class);
        Session.pass(1000);
        Screens.type(activity, R.id.old_passwordtext, account.password);
        Screens.type(activity, R.id.new_passwordtext, "changed1");
        Session.click(activity, R.id.savedata);
        Screens.waitUntil(activity::isFinishing);
        // The server now holds the new password.
        assertEquals("changed1", account.onServer().getString("password"));
        // Calls is-login with the app's client after the change; the test fails if that call
        // throws.
        HomeMenuConfig.apiClient.invoke("user", "is-login", new JSONObject());
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        Session account = Session.loggedIn("老王农资");
        ModifyPasswordActivity activity = openFromSettings(R.id.modify_password, ModifyPasswordActivity.class);
        Session.pass(1000);
        Screens.type(activity, R.id.old_passwordtext, "notmine1");
        Screens.type(activity, R.id.new_passwordtext, "changed1");
        Session.click(activity, R.id.savedata);
        // The toast is read right after the click, with no wait, and the server keeps the old
        // password.
        assertEquals("请输入正确的原始密码", Screens.toast());
        assertEquals(account.password, account.onServer().getString("password"));
    }

    @Test
    public void changedPhoneNumberIsTheOneLaterCallsUse() throws Exception {
        Session account = Session.loggedIn("老王农资");
        ModifyPhoneNumerActivity activity = openFromSettings(R.id.modify_phonenum, ModifyPhoneNumerActivity.class);
        String phone = Session.newPhone();
        Screens.type(activity, R.id.telnum, phone);
        Session.click(activity, R.id.btnyanzhengma);
        // The code is read only after the server has logged one for this number in smscodes.
        Screens.waitUntil(() -> Session.server().first("smscodes", "number", phone) != null);
        Screens.type(activity, R.id.yanzhengma, TestServer.lastCode(phone));
        Session.click(activity, R.id.savedata);
        Screens.waitUntil(activity::isFinishing);
        // The server keeps the new number, and is-login still answers with the same userId.
        assertEquals(phone, account.onServer().getString("screenName"));
        JSONObject login = new JSONObject(HomeMenuConfig.apiClient.invoke("user", "is-login", new JSONObject()).toString());
        assertEquals(account.userId, login.get("userId").toString());
    }

    @Test
    public void aWrongCodeKeepsTheOldNumber() throws Exception {
        Session account = Session.loggedIn("老王农资");
        ModifyPhoneNumerActivity activity = openFromSettings(R.id.modify_phonenum, ModifyPhoneNumerActivity.class);
        String phone = Session.newPhone();
        Screens.type(activity, R.id.telnum, phone);
        Session.click(activity, R.id.btnyanzhengma);
        Screens.waitUntil(() -> Session.server().first("smscodes", "number", phone) != null);
        String code = TestServer.lastCode(phone);
        // Picks a code that always differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        Screens.type(activity, R.id.yanzhengma, code.equals("000000") ? "111111" : "000000");
        Session.click(activity, R.id.savedata);
        Screens.waitForToast("请输入正确的校验码");
        assertEquals(account.phone, account.onServer().getString("screenName"));
    }
}
