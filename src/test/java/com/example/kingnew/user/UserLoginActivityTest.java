/*
 * Login screen tests under Robolectric. A successful login against the test server opens
 * MainActivity, sets HomeMenuConfig's user and store, and saves the user in the local user table.
 * Bad logins each show their toast and open nothing.
 */
package com.example.kingnew.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.Screens;
import com.example.kingnew.util.HomeMenuConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    /**
     * Each call builds a fresh login screen, so the three failing attempts share no field state.
     */
    private UserLoginActivity loginWith(String phone, String password) {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        Screens.type(activity, R.id.username, phone);
        Screens.type(activity, R.id.password, password);
        Session.click(activity, R.id.buttonlogin);
        return activity;
    }

    @Test
    public void loginSavesTheUserAndOpensTheHomeMenuWithTheLastStore() throws Exception {
        Session account = Session.account("老张农资");
        UserLoginActivity activity = loginWith(account.phone, account.password);

        Intent next = Session.started(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录成功", Screens.toast());
        // account registered a store for this user, so HomeMenuConfig points at it after login.
        assertEquals(account.storeId, HomeMenuConfig.storeId);
        assertEquals("老张农资", HomeMenuConfig.storeName);
        assertEquals(account.userId, HomeMenuConfig.userId);
        SQLiteDatabase db = activity.openOrCreateDatabase("kingnewTest", 0, null);
        Cursor row = db.rawQuery("select userid, username from user", null);
        // Only the first row is read and compared with this login's user id and phone.
        row.moveToNext();
        assertEquals(account.userId, row.getString(0));
        assertEquals(account.phone, row.getString(1));
        row.close();
        db.close();
    }

    @Test
    public void wrongPasswordUnknownPhoneAndShortPhoneShowTheirErrors() throws Exception {
        Session account = Session.account(null);
        UserLoginActivity activity = loginWith(account.phone, "wrong99");
        Screens.waitForToast("密码错误");
        loginWith(Session.newPhone(), "secret1");
        Screens.waitForToast("用户不存在");
        // A seven-digit number gets the wrong-number toast.
        loginWith("1390000", "secret1");
        Screens.waitForToast("请输入正确的手机号");
        // Only the first screen is checked for a started activity; the screens of the other two
        // attempts are not kept.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
