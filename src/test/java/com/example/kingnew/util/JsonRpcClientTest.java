/*
 * Exercises JsonRpcClient directly against the test server. It requests an SMS code, registers a
 * user with it, and checks that is-login with the new phone and password returns that user. It
 * also checks that a wrong password fails with the server's password error text in the exception.
 */
package com.example.kingnew.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonRpcClientTest {

    @Test
    public void registeredUserIsLoggedInAndWrongPasswordFails() throws Exception {
        TestServer.start();
        JsonRpcClient client = new JsonRpcClient(RuntimeEnvironment.getApplication().getString(R.string.server_host), 8080);
        client.setCredentials("", "");
        String phone = "13900000001";
        client.invoke("verifysmscode", "add-verify-sms-code", new JSONObject().put("number", phone));
        // The code is read back from the test server, since no SMS is sent.
        String code = TestServer.lastCode(phone);
        JSONObject newUser = new JSONObject(client.invoke("user", "add-user-with-app", new JSONObject()
                .put("companyId", "1").put("password", "secret1").put("verifyCode", code)
                .put("screenName", phone).put("serviceContext", "{}").put("appId", "1")).toString());

        // setCredentials changes the login used by the following calls on the same client.
        client.setCredentials(phone, "secret1");
        JSONObject login = new JSONObject(client.invoke("user", "is-login", new JSONObject()).toString());
        assertEquals(newUser.get("userId").toString(), login.get("userId").toString());

        client.setCredentials(phone, "wrong1");
        try {
            client.invoke("user", "is-login", new JSONObject());
            fail("a wrong password is refused");
        } catch (Exception e) {
            // The assertion message is the exception text, so a failure shows which error came
            // back.
            assertTrue(e.toString(), e.toString().contains("AuthPasswordException: Password Error"));
        }
    }
}
