/*
 * Tests registration by SMS code from the login screen, and the link to the user agreement.
 * openWithCodeSent opens the register screen and requests a code, then each test types the code
 * the server logged or a code that never matches it. Results are checked on the server's users
 * table, in HomeMenuConfig.userId and in the first_pref preferences.
 */
package com.example.kingnew.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

@RunWith(RobolectricTestRunner.class)
public class CreateNewUserActivityTest {

    /** The register screen as the login screen opens it, with the phone typed and a code sent. */
    private CreateNewUserActivity openWithCodeSent(String phone) throws Exception {
        // From the login screen, the gotologin link is hidden, and the code button stops being
        // clickable once a code is requested.
        Session.guest();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        CreateNewUserActivity activity = Session.follow(login, R.id.phoneregistertest, CreateNewUserActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.gotologin).getVisibility());
        Screens.type(activity, R.id.telnum, phone);
        Session.click(activity, R.id.btnyanzhengma);
        assertFalse(activity.findViewById(R.id.btnyanzhengma).isClickable());
        return activity;
    }

    @Test
    public void registerWithTheSmsCodeLogsInAsANewUserWithoutAStore() throws Exception {
        String phone = Session.newPhone();
        CreateNewUserActivity activity = openWithCodeSent(phone);
        Screens.type(activity, R.id.yanzhengma, TestServer.lastCode(phone));
        Screens.type(activity, R.id.password, "secret1");
        // The create button is enabled once the code and the password are filled in.
        assertTrue(activity.findViewById(R.id.createnewuserbtn).isEnabled());
        Session.click(activity, R.id.createnewuserbtn);

        // Registration starts MainActivity and stores the user with this phone and password. The
        // new user id becomes HomeMenuConfig.userId.
        Intent next = Session.started(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        JSONObject user = Session.server().first("users", "screenName", phone);
        assertEquals("secret1", user.getString("password"));
        assertEquals(user.get("userId").toString(), HomeMenuConfig.userId);
        // The default passed is true, so this passes only if registration wrote isFromDian=false.
        assertFalse(activity.getSharedPreferences("first_pref", 0).getBoolean("isFromDian", true));
    }

    @Test
    public void aWrongCodeIsRefusedAndNoUserIsMade() throws Exception {
        String phone = Session.newPhone();
        CreateNewUserActivity activity = openWithCodeSent(phone);
        String code = TestServer.lastCode(phone);
        // The code is made to always differ from the one sent: 111111 if the real code is 000000,
        // otherwise 000000. The toast is awaited, and no user exists for the phone afterwards.
        Screens.type(activity, R.id.yanzhengma, code.equals("000000") ? "111111" : "000000");
        Screens.type(activity, R.id.password, "secret1");
        Session.click(activity, R.id.createnewuserbtn);
        Screens.waitForToast("请输入正确的校验码");
        assertEquals(null, Session.server().first("users", "screenName", phone));
    }

    @Test
    public void theAgreementOpensTheContractPage() throws Exception {
        Session.guest();
        CreateNewUserActivity activity = Robolectric.buildActivity(CreateNewUserActivity.class).setup().get();
        // The agreement link opens the contract page in WebViewActivity's web view.
        WebViewActivity page = Session.follow(activity, R.id.agreement, WebViewActivity.class);
        assertEquals("http://www.portal.example/usercontract_store.html", shadowOf(page.webView).getLastLoadedUrl());
    }
}
