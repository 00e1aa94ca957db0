/*
 * Tests of the password reset screen as the login screen opens it. A code is requested and read
 * back from the test server; the reset then either logs the user in and opens MainActivity, or,
 * for a phone with no user, shows a toast and opens nothing.
 */
package com.example.kingnew.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.Screens;
import com.example.kingnew.TestServer;
import com.example.kingnew.util.HomeMenuConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    /** The reset screen as the login screen opens it, with the phone typed and a code sent. */
    private ResetPasswordActivity openWithCodeSent(String phone) throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ResetPasswordActivity activity = Session.follow(login, R.id.forgetpsdtest, ResetPasswordActivity.class);
        Screens.type(activity, R.id.telnum, phone);
        Session.click(activity, R.id.btnyanzhengma);
        // Requesting the code is asynchronous; waiting until the server holds an smscodes row for
        // this phone lets TestServer.lastCode return the code just sent.
        Screens.waitUntil(() -> Session.server().first("smscodes", "number", phone) != null);
        return activity;
    }

    @Test
    public void resetWithTheSmsCodeLogsInWithTheNewPassword() throws Exception {
        Session account = Session.account("老李农资");
        ResetPasswordActivity activity = openWithCodeSent(account.phone);
        Screens.type(activity, R.id.yanzhengma, TestServer.lastCode(account.phone));
        Screens.type(activity, R.id.password, "newpass1");
        Session.click(activity, R.id.buttonreset);

        Intent next = Session.started(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After the reset, the server's password is the new one and the session points at the
        // user's store, as a login would leave it.
        assertEquals("newpass1", account.onServer().getString("password"));
        assertEquals(account.storeId, HomeMenuConfig.storeId);
    }

    @Test
    public void anUnknownPhoneIsToldToRegister() throws Exception {
        // Only the guest client is set up, so the fresh phone from newPhone has no user on the
        // server.
        Session.guest();
        String phone = Session.newPhone();
        ResetPasswordActivity activity = openWithCodeSent(phone);
        Screens.type(activity, R.id.yanzhengma, TestServer.lastCode(phone));
        Screens.type(activity, R.id.password, "newpass1");
        Session.click(activity, R.id.buttonreset);
        Screens.waitForToast("当前用户不存在,请先注册");
        // getNextStartedActivity gives null when the screen started no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
