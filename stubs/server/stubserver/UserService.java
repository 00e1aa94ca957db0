/*
 * Stand-in server (stubs/, see README): companies, app versions, SMS codes and users.
 * SMS is not sent: the code is made, kept and printed to the server's log.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

class UserService {
    static final String CODE_ERROR = "me.kingnew.portal.VerifySmsCodeVerifyCodeException";
    static final String DUPLICATE_USER = "me.kingnew.portal.DuplicateUserScreenNameException: Error";

    /** The version the server offers; equal to the app's by default, so no update is offered. */
    static String appVersion = "1.0.0";

    static void register(StubServer s) {
        Db db = s.db;
        Random random = new Random();
        s.on("company", "get-company-by-web-id-with-app", (user, p) -> {
            JSONObject company = db.first("companies", "webId", p.optString("webId"));
            if (company == null) {
                company = db.insert("companies", "companyId", new JSONObject().put("webId", p.optString("webId")));
                company.put("appId", db.nextId());
            }
            return new JSONObject().put("companyId", company.get("companyId")).put("appId", company.get("appId"));
        });
        s.on("appversionmanage", "get-app-version-manage", (user, p) ->
                new JSONObject().put("version", appVersion).put("url", "http://" + StubServer.address + "/download/Kingnew.apk"));
        s.on("verifysmscode", "add-verify-sms-code", (user, p) -> {
            String code = String.format("%06d", random.nextInt(1000000));
            db.table("smscodes").removeIf(row -> row.optString("number").equals(p.optString("number")));
            db.table("smscodes").add(new JSONObject().put("number", p.optString("number")).put("code", code));
            StubServer.log("SMS code for " + p.optString("number") + ": " + code);
            return new JSONObject().put("number", p.optString("number"));
        });
        s.on("user", "add-user-with-app", (user, p) -> {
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
