/*
 * Stand-in server (stubs/, see README): companies, app versions, SMS codes, users (passwords,
 * phone numbers, portraits), store names and addresses, and feedback.
 * SMS is not sent: the code is made, kept and printed to the server's log.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

public class UserService {
    static final String CODE_ERROR = "me.kingnew.portal.VerifySmsCodeVerifyCodeException";
    static final String DUPLICATE_USER = "me.kingnew.portal.DuplicateUserScreenNameException: Error";
    static final String[] ADDRESS_FIELDS = {"province", "city", "county", "town", "provinceCode", "cityCode",
            "countyCode", "townCode", "street1"};
    static final String NO_CODE = "me.kingnew.portal.NoSuchVerifySmsCodeException: No VerifySmsCode exists with the key ";

    /** The version the server offers; equal to the app's by default, so no update is offered. */
    public static String appVersion = "1.0.0";

    static void register(StubServer s) {
        Db db = s.db;
        Random random = new Random();
        s.putFile("/download/Kingnew.apk", "Kingnew.apk: the stand-in server's download of the app".getBytes());
        s.onGuest("company", "get-company-by-web-id-with-app", (user, p) -> {
            JSONObject company = db.first("companies", "webId", p.optString("webId"));
            if (company == null) {
                company = db.insert("companies", "companyId", new JSONObject().put("webId", p.optString("webId")));
                company.put("appId", db.nextId());
            }
            return new JSONObject().put("companyId", company.get("companyId")).put("appId", company.get("appId"));
        });
        s.onGuest("appversionmanage", "get-app-version-manage", (user, p) ->
                new JSONObject().put("version", appVersion).put("url", "http://" + StubServer.address + "/download/Kingnew.apk"));
        s.onGuest("verifysmscode", "add-verify-sms-code", (user, p) -> {
            String code = String.format("%06d", random.nextInt(1000000));
            db.table("smscodes").removeIf(row -> row.optString("number").equals(p.optString("number")));
            db.table("smscodes").add(new JSONObject().put("number", p.optString("number")).put("code", code));
            StubServer.log("SMS code for " + p.optString("number") + ": " + code);
            return new JSONObject().put("number", p.optString("number"));
        });
        s.onGuest("user", "add-user-with-app", (user, p) -> {
            String screenName = p.optString("screenName");
            checkCode(db, screenName, p.optString("verifyCode"));
            if (db.first("users", "screenName", screenName) != null) {
                throw new StubServer.RpcError(DUPLICATE_USER);
            }
            JSONObject created = db.insert("users", "userId", new JSONObject()
                    .put("screenName", screenName)
                    .put("password", p.optString("password"))
                    .put("companyId", p.optString("companyId")));
            created.put("portraitURL", s.putFile("/image/user_portrait/" + created.get("userId"), defaultPortrait()));
            return new JSONObject().put("userId", created.get("userId")).put("screenName", screenName);
        });
        s.on("user", "is-login", (user, p) -> {
            if (user == null) {
                return new JSONArray();
            }
            JSONArray stores = new JSONArray();
            for (JSONObject store : db.where("stores", row -> row.optLong("userId") == user.optLong("userId"))) {
                stores.put(new JSONObject().put("storeId", store.get("storeId"))
                        .put("groupId", store.get("groupId")).put("name", store.get("name")));
            }
            return new JSONObject().put("userId", user.get("userId")).put("companyId", user.optString("companyId"))
                    .put("screenName", user.get("screenName")).put("portraitURL", user.optString("portraitURL"))
                    .put("stores", stores);
        });
        registerAccount(s);
    }

    /** Password, phone number and portrait of a user, store names and addresses, feedback. */
    static void registerAccount(StubServer s) {
        Db db = s.db;
        s.onGuest("user", "re-set-user-passwd", (user, p) -> {
            JSONObject target = db.first("users", "screenName", p.optString("screenName"));
            if (target == null) {
                return new JSONObject().put("userId", 0);
            }
            checkCode(db, p.optString("screenName"), p.optString("verifyCode"));
            target.put("password", p.optString("newPassword"));
            return new JSONObject().put("userId", target.get("userId"));
        });
        s.on("user", "update-password", (user, p) -> {
            JSONObject target = own(user, p);
            if (!p.optString("password1").equals(p.optString("password2"))) {
                throw new StubServer.RpcError("me.kingnew.portal.UserPasswordException: passwords do not match");
            }
            target.put("password", p.optString("password1"));
            return new JSONObject().put("userId", target.get("userId"));
        });
        s.on("user", "update-screen-name", (user, p) -> {
            JSONObject target = own(user, p);
            String screenName = p.optString("screenName");
            if (db.first("smscodes", "number", screenName) == null) {
                throw new StubServer.RpcError(NO_CODE + "{number=" + screenName + "}");
            }
            checkCode(db, screenName, p.optString("verifyCode"));
            JSONObject holder = db.first("users", "screenName", screenName);
            if (holder != null && holder != target) {
                throw new StubServer.RpcError(DUPLICATE_USER);
            }
            target.put("screenName", screenName);
            return new JSONObject().put("userId", target.get("userId")).put("screenName", screenName);
        });
        s.on("user", "get-portrait-url", (user, p) -> {
            StubServer.need(user);
            JSONObject target = db.first("users", "userId", p.optString("userId"));
            if (target == null) {
                throw new StubServer.RpcError("me.kingnew.portal.NoSuchUserException: " + p.optString("userId"));
            }
            return target.optString("portraitURL");
        });
        s.on("user", "update-portrait", (user, p) -> {
            JSONObject target = own(user, p);
            Object sent = p.opt("bytes");
            JSONArray list = sent instanceof JSONArray ? (JSONArray) sent : new JSONArray(String.valueOf(sent));
            byte[] bytes = new byte[list.length()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) list.getInt(i);
            }
            String url = s.putFile("/image/user_portrait/" + target.get("userId") + "/" + db.nextId(), bytes);
            target.put("portraitURL", url);
            return new JSONObject().put("userId", target.get("userId")).put("portraitURL", url);
        });
        s.on("organization", "get-store-address", (user, p) -> {
            StubServer.need(user);
            JSONObject store = store(db, p);
            JSONObject address = db.first("storeaddresses", "storeId", store.get("storeId"));
            JSONObject answer = new JSONObject().put("addressId", "0").put("street1", "");
            for (String part : new String[]{"province", "city", "county", "town"}) {
                answer.put(part, "").put(part + "Code", "0");
            }
            if (address != null) {
                for (String field : ADDRESS_FIELDS) {
                    answer.put(field, String.valueOf(address.opt(field)));
                }
                answer.put("addressId", String.valueOf(address.get("addressId")));
            }
            return answer;
        });
        s.on("organization", "update-store-name", (user, p) -> {
            StubServer.need(user);
            JSONObject store = store(db, p);
            store.put("name", p.optString("name"));
            return new JSONObject().put("storeId", store.get("storeId")).put("name", store.get("name"));
        });
        s.on("organization", "update-store-address", (user, p) -> {
            StubServer.need(user);
            JSONObject store = store(db, p);
            Object sent = p.opt("addresses");
            JSONObject sentAddress = (sent instanceof JSONArray ? (JSONArray) sent : new JSONArray(String.valueOf(sent))).getJSONObject(0);
            db.table("storeaddresses").removeIf(row -> row.optString("storeId").equals(store.optString("storeId")));
            JSONObject address = db.insert("storeaddresses", "addressId", new JSONObject().put("storeId", store.get("storeId")));
            for (String field : ADDRESS_FIELDS) {
                address.put(field, sentAddress.opt(field));
            }
            return address;
        });
        s.on("userfeedback", "add-user-feed", (user, p) -> {
            JSONObject feedback = db.insert("feedbacks", "feedbackId", new JSONObject(p.toString()));
            return new JSONObject().put("feedbackId", feedback.get("feedbackId"));
        });
    }

    /** The authenticated user, who must be the one the userId param names. */
    static JSONObject own(JSONObject user, JSONObject p) {
        StubServer.need(user);
        if (!user.optString("userId").equals(p.optString("userId"))) {
            throw new StubServer.RpcError("com.liferay.portal.security.auth.PrincipalException");
        }
        return user;
    }

    /** The store the storeId param names. */
    static JSONObject store(Db db, JSONObject p) {
        JSONObject store = db.first("stores", "storeId", p.optString("storeId"));
        if (store == null) {
            throw new StubServer.RpcError("me.kingnew.portal.NoSuchStoreException: " + p.optString("storeId"));
        }
        return store;
    }

    /** The code last made for this number, or the code error. */
    static void checkCode(Db db, String number, String code) {
        JSONObject sent = db.first("smscodes", "number", number);
        if (sent == null || !sent.optString("code").equals(code)) {
            throw new StubServer.RpcError(CODE_ERROR);
        }
        db.table("smscodes").remove(sent);
    }

    /** A plain grey square, the portrait a new user has. */
    static byte[] defaultPortrait() throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, 0x9e9e9e);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
