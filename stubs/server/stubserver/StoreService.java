/*
 * Stand-in server (stubs/, see README): stores, the usage log, and the business overview
 * computed from the orders, accounts and stock the server holds.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class StoreService {
    static void register(StubServer s) {
        Db db = s.db;
        s.on("user", "create-store", (user, p) -> {
            StubServer.need(user);
            JSONObject store = db.insert("stores", "storeId", new JSONObject()
                    .put("userId", user.get("userId")).put("companyId", p.optString("companyId"))
                    .put("name", p.optString("storeName")));
            store.put("groupId", db.nextId());
            return new JSONObject().put("storeId", store.get("storeId")).put("groupId", store.get("groupId"))
                    .put("name", store.get("name"));
        });
        s.on("systemoperationlog", "add-system-operation-log-with-counts", (user, p) -> {
            JSONArray counts = new JSONArray(p.optString("counts", "[]"));
            for (int i = 0; i < counts.length(); i++) {
                JSONObject count = counts.getJSONObject(i);
                db.table("operationlogs").add(new JSONObject().put("companyId", p.optString("companyId"))
                        .put("appId", p.optString("appId")).put("id", count.opt("id"))
                        .put("timestamp", count.opt("timestamp")));
            }
            return new JSONObject().put("count", counts.length());
        });
    }
}
