/*
 * Stand-in server (stubs/, see README): suppliers of a store and their account entries (goodsinaccount).
 * What the store owes a supplier is the sum of its counted "inaccounts" entries (Ledger).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.List;

class SupplierService {
    static final String DUPLICATE_NAME = "me.kingnew.portal.OrganizationNameDoubleException: Error";
    static final String NO_SUPPLIER = "me.kingnew.portal.NoSuchSupplierException: No Supplier exists";
    static final String NO_ACCOUNT = "me.kingnew.portal.NoSuchGoodsInAccountException: No GoodsInAccount exists";

    static void register(StubServer s) {
        Db db = s.db;
        s.on("user", "add-supplier-with-app", (user, p) -> {
            StubServer.need(user);
            String storeId = p.optString("storeId");
            checkName(db, storeId, p.optString("membershipNumber"), null);
            JSONObject store = db.first("stores", "storeId", storeId);
            JSONObject supplier = new JSONObject().put("storeId", storeId)
                    .put("groupId", store == null ? "" : store.opt("groupId"))
                    .put("companyId", p.optString("companyId"))
                    .put("userId", db.nextId());
            fill(db, supplier, p);
            db.insert("suppliers", "supplierId", supplier);
            return new JSONObject().put("supplierId", supplier.get("supplierId"))
                    .put("supplierName", supplier.get("supplierName"));
        });
        s.on("user", "update-supplier-with-app", (user, p) -> {
            StubServer.need(user);
            JSONObject supplier = find(db, p.optString("storeId"), p.optString("supplierId"));
            checkName(db, supplier.optString("storeId"), p.optString("membershipNumber"), supplier);
            fill(db, supplier, p);
            return new JSONObject().put("supplierId", supplier.get("supplierId"));
        });
        s.on("user", "get-store-suppliers-with-app", (user, p) -> {
            StubServer.need(user);
            JSONArray list = new JSONArray();
            for (JSONObject supplier : db.where("suppliers", r -> r.optString("storeId").equals(p.optString("storeId")))) {
                list.put(new JSONObject().put("supplierId", supplier.get("supplierId"))
                        .put("supplierName", supplier.get("supplierName"))
                        .put("storeUserName", supplier.get("storeUserName"))
                        .put("screenName", supplier.get("screenName"))
                        .put("status", supplier.get("status"))
                        .put("account", Ledger.owed(db, "inaccounts", "supplierId", supplier.get("supplierId"))));
            }
            return list;
        });
        s.on("user", "get-store-supplier-with-app", (user, p) -> {
            StubServer.need(user);
            JSONObject supplier = find(db, p.optString("storeId"), p.optString("supplierId"));
            JSONObject answer = new JSONObject(supplier.toString());
            if (!supplier.has("province")) {
                answer.put("province", JSONObject.NULL);
            }
            return answer;
        });
        s.on("goodsinaccount", "add-goods-in-account", (user, p) -> {
            StubServer.need(user);
            int type = p.optInt("accountType");
            BigDecimal amount;
            try {
                amount = new BigDecimal(p.optString("accountAmount"));
            } catch (NumberFormatException e) {
                throw new StubServer.RpcError(e.toString());
            }
            // 欠款 and 冲抵预付 raise what the store owes; 还款 and 预付 lower it.
            JSONObject entry = new JSONObject().put("groupId", p.optString("groupId"))
                    .put("supplierId", p.optString("supplierId"))
                    .put("supplierName", p.optString("supplierName"))
                    .put("accountType", type)
                    .put("accountAmount", (type == 2 || type == 3 ? amount.negate() : amount).toPlainString())
                    .put("accountDate", p.optLong("accountDate") * 1000L)
                    .put("billId", p.optString("orderId", "0"))
                    .put("note", p.optString("note"));
            return Ledger.add(db, "inaccounts", entry);
        });
        s.on("goodsinaccount", "get-group-account-type-with-app", (user, p) -> {
            StubServer.need(user);
            List<JSONObject> entries = db.where("inaccounts", r -> r.optString("groupId").equals(p.optString("groupId"))
                    && r.optInt("accountType") == p.optInt("accountType"));
            entries.sort((a, b) -> Long.compare(b.optLong("accountDate"), a.optLong("accountDate")));
            JSONArray list = new JSONArray();
            for (JSONObject entry : entries) {
                list.put(new JSONObject(entry.toString())
                        .put("accountAmount", new BigDecimal(entry.getString("accountAmount")).abs().toPlainString()));
            }
            return list;
        });
        s.on("goodsinaccount", "update-goods-in-account-status", (user, p) -> {
            StubServer.need(user);
            return Ledger.setStatus(db, "inaccounts", p.optString("accountId"), p.optString("status"), NO_ACCOUNT);
        });
    }

    /** The store's supplier with this id, or the no-such-supplier error. */
    static JSONObject find(Db db, String storeId, String supplierId) {
        JSONObject supplier = db.first("suppliers", "supplierId", supplierId);
        if (supplier == null || !supplier.optString("storeId").equals(storeId)) {
            throw new StubServer.RpcError(NO_SUPPLIER);
        }
        return supplier;
    }

    /** The duplicate error when another supplier of the store already has this name. */
    static void checkName(Db db, String storeId, String name, JSONObject self) {
        for (JSONObject other : db.where("suppliers", r -> r.optString("storeId").equals(storeId)
                && r.optString("supplierName").equals(name))) {
            if (other != self) {
                throw new StubServer.RpcError(DUPLICATE_NAME);
            }
        }
    }

    /** Copies the form's fields (the app's names) onto the record; addresses is "[]" or one address. */
    static void fill(Db db, JSONObject supplier, JSONObject p) throws Exception {
        supplier.put("supplierName", p.optString("membershipNumber"))
                .put("storeUserName", p.optString("name"))
                .put("screenName", p.optString("screenName"))
                .put("note", p.optString("comments"))
                .put("status", String.valueOf(p.optInt("status")));
        CustomerService.copyAddress(db, supplier, p.opt("addresses"));
    }
}
