/*
 * Stand-in server (stubs/, see README): customers of a store and their account entries (goodsoutaccount).
 * What a customer owes is the sum of its counted "outaccounts" entries (Ledger).
 */
package stubserver;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.List;

class CustomerService {
    static final String DUPLICATE_PHONE = "me.kingnew.portal.CustomerScreenNameException: Error";
    static final String DUPLICATE_NAME = "me.kingnew.portal.OrganizationNameDoubleException: Error";
    static final String NO_CUSTOMER = "me.kingnew.portal.NoSuchCustomerException: No Customer exists";
    static final String NO_ACCOUNT = "me.kingnew.portal.NoSuchGoodsOutAccountException: No GoodsOutAccount exists";
    static final String BAD_AMOUNT = "java.lang.NumberFormatException: accountAmount";

    static void register(StubServer s) {
        Db db = s.db;
        s.on("user", "get-store-customers-with-app", (user, p) -> {
            StubServer.need(user);
            JSONArray list = new JSONArray();
            for (JSONObject customer : db.where("customers", r -> r.optString("storeId").equals(p.optString("storeId")))) {
                list.put(new JSONObject().put("customerId", customer.get("customerId"))
                        .put("customerName", customer.get("customerName"))
                        .put("screenName", customer.get("screenName"))
                        .put("status", customer.get("status"))
                        .put("firstLatter", customer.get("firstLatter"))
                        .put("account", Ledger.owed(db, "outaccounts", "customerId", customer.get("customerId")).toPlainString()));
            }
            return list;
        });
        s.on("user", "get-store-customer-with-app", (user, p) -> {
            StubServer.need(user);
            JSONObject customer = find(db, p.optString("storeId"), p.optString("customerId"));
            JSONObject answer = new JSONObject(customer.toString());
            if (!customer.has("province")) {
                answer.put("province", JSONObject.NULL);
            }
            return answer;
        });
        s.on("user", "add-customer-with-app", (user, p) -> {
            StubServer.need(user);
            String storeId = p.optString("storeId");
            checkUnique(db, storeId, p.optString("screenName"), p.optString("name"), null);
            JSONObject store = db.first("stores", "storeId", storeId);
            JSONObject customer = new JSONObject().put("storeId", storeId)
                    .put("groupId", store == null ? "" : store.opt("groupId"))
                    .put("companyId", p.optString("companyId"))
                    .put("userId", db.nextId());
            fill(db, customer, p);
            db.insert("customers", "customerId", customer);
            return new JSONObject().put("customerId", customer.get("customerId"))
                    .put("customerName", customer.get("customerName"));
        });
        s.on("user", "update-customer-with-app", (user, p) -> {
            StubServer.need(user);
            JSONObject customer = find(db, p.optString("storeId"), p.optString("customerId"));
            checkUnique(db, customer.optString("storeId"), p.optString("screenName"), p.optString("name"), customer);
            fill(db, customer, p);
            return new JSONObject().put("customerId", customer.get("customerId"));
        });
        s.on("user", "add-customers-with-app", (user, p) -> {
            StubServer.need(user);
            String storeId = p.optString("storeId");
            JSONObject store = db.first("stores", "storeId", storeId);
            JSONArray people = p.optJSONArray("customers");
            if (people == null) {
                people = new JSONArray(p.optString("customers", "[]"));
            }
            // A contact whose phone or name the store already has is left out; then importResult is "false".
            boolean all = true;
            for (int i = 0; i < people.length(); i++) {
                JSONObject person = people.getJSONObject(i);
                try {
                    checkUnique(db, storeId, person.optString("phone"), person.optString("name"), null);
                } catch (StubServer.RpcError e) {
                    all = false;
                    continue;
                }
                JSONObject customer = new JSONObject().put("storeId", storeId)
                        .put("groupId", store == null ? "" : store.opt("groupId"))
                        .put("companyId", p.optString("companyId"))
                        .put("userId", db.nextId())
                        .put("customerName", person.optString("name"))
                        .put("firstLatter", firstLetter(person.optString("name")))
                        .put("screenName", person.optString("phone"))
                        .put("note", "")
                        .put("status", "1");
                db.insert("customers", "customerId", customer);
            }
            return new JSONObject().put("importResult", String.valueOf(all));
        });
        s.on("goodsoutaccount", "add-goods-out-account", (user, p) -> {
            StubServer.need(user);
            JSONObject customer = db.first("customers", "customerId", p.optString("customerId"));
            if (customer == null) {
                throw new StubServer.RpcError(NO_CUSTOMER);
            }
            int type = p.optInt("accountType");
            BigDecimal amount;
            try {
                amount = new BigDecimal(p.optString("accountAmount"));
            } catch (NumberFormatException e) {
                throw new StubServer.RpcError(BAD_AMOUNT);
            }
            // 欠款 and 冲抵预付 raise what the customer owes; 还款 and 预收 lower it.
            JSONObject entry = new JSONObject().put("groupId", p.optString("groupId"))
                    .put("customerId", customer.get("customerId"))
                    .put("customerName", p.optString("customerName"))
                    .put("type", String.valueOf(type))
                    .put("accountAmount", (type == 2 || type == 3 ? amount.negate() : amount).toPlainString())
                    .put("accountDate", p.optLong("accountDate") * 1000L)
                    .put("billId", p.optString("orderId", "0"))
                    .put("note", p.optString("note"));
            return Ledger.add(db, "outaccounts", entry);
        });
        s.on("goodsoutaccount", "get-group-account-with-app", (user, p) -> {
            StubServer.need(user);
            List<JSONObject> entries = db.where("outaccounts", r -> r.optString("customerId").equals(p.optString("customerId")));
            entries.sort((a, b) -> Long.compare(b.optLong("accountDate"), a.optLong("accountDate")));
            JSONArray list = new JSONArray();
            for (JSONObject entry : entries) {
                list.put(answer(db, entry));
            }
            return list;
        });
        s.on("goodsoutaccount", "get-group-account-type-with-app", (user, p) -> {
            StubServer.need(user);
            String type = String.valueOf(p.optInt("accountType"));
            List<JSONObject> entries = db.where("outaccounts", r -> type.equals(typeOf(r))
                    && p.optString("groupId").equals(groupOf(db, r)));
            entries.sort((a, b) -> Long.compare(b.optLong("accountDate"), a.optLong("accountDate")));
            JSONArray list = new JSONArray();
            for (JSONObject entry : entries) {
                JSONObject row = answer(db, entry);
                list.put(row.put("accountAmount", new BigDecimal(row.getString("accountAmount")).abs().toPlainString()));
            }
            return list;
        });
        s.on("goodsoutaccount", "update-goods-out-account-status", (user, p) -> {
            StubServer.need(user);
            return Ledger.setStatus(db, "outaccounts", p.optString("accountId"), p.optString("status"), NO_ACCOUNT);
        });
    }

    /** An entry as the app reads it: type, signed amount, date in ms, billId, name and note filled in. */
    static JSONObject answer(Db db, JSONObject entry) throws Exception {
        JSONObject customer = db.first("customers", "customerId", entry.opt("customerId"));
        return new JSONObject(entry.toString())
                .put("type", typeOf(entry))
                .put("accountAmount", entry.optString("accountAmount", "0"))
                .put("accountDate", entry.optLong("accountDate"))
                .put("billId", entry.optString("billId", "0"))
                .put("customerName", entry.optString("customerName", "").isEmpty() && customer != null
                        ? customer.optString("customerName") : entry.optString("customerName", ""))
                .put("note", entry.optString("note", ""));
    }

    /** The entry's type ("1".."5"), whichever of type or accountType it was stored under. */
    static String typeOf(JSONObject entry) {
        return entry.has("type") ? entry.optString("type") : entry.optString("accountType");
    }

    /** The entry's group: its own, or its customer's. */
    static String groupOf(Db db, JSONObject entry) {
        if (!entry.optString("groupId").isEmpty()) {
            return entry.optString("groupId");
        }
        JSONObject customer = db.first("customers", "customerId", entry.opt("customerId"));
        return customer == null ? "" : customer.optString("groupId");
    }

    /** The store's customer with this id, or the no-such-customer error. */
    static JSONObject find(Db db, String storeId, String customerId) {
        JSONObject customer = db.first("customers", "customerId", customerId);
        if (customer == null || !customer.optString("storeId").equals(storeId)) {
            throw new StubServer.RpcError(NO_CUSTOMER);
        }
        return customer;
    }

    /** The duplicate errors when another customer of the store has this phone, or this name. */
    static void checkUnique(Db db, String storeId, String phone, String name, JSONObject self) {
        for (JSONObject other : db.where("customers", r -> r.optString("storeId").equals(storeId))) {
            if (other == self) {
                continue;
            }
            if (other.optString("screenName").equals(phone)) {
                throw new StubServer.RpcError(DUPLICATE_PHONE);
            }
            if (other.optString("customerName").equals(name)) {
                throw new StubServer.RpcError(DUPLICATE_NAME);
            }
        }
    }

    /** Copies the form's fields (the app's names) onto the record; addresses is "[]" or one address. */
    static void fill(Db db, JSONObject customer, JSONObject p) throws Exception {
        customer.put("customerName", p.optString("name"))
                .put("firstLatter", firstLetter(p.optString("name")))
                .put("screenName", p.optString("screenName"))
                .put("note", p.optString("comments"))
                .put("status", String.valueOf(p.optInt("status")));
        copyAddress(db, customer, p.opt("addresses"));
    }

    /** Copies the one address of a form ("[]" or one address) onto a customer or supplier record. */
    static void copyAddress(Db db, JSONObject record, Object addresses) throws Exception {
        JSONArray list = addresses instanceof JSONArray ? (JSONArray) addresses : new JSONArray(String.valueOf(addresses));
        if (list.length() == 0) {
            return;
        }
        JSONObject address = list.getJSONObject(0);
        for (String key : new String[] {"province", "city", "county", "town", "street1"}) {
            record.put(key, address.optString(key));
        }
        for (String key : new String[] {"provinceCode", "cityCode", "countyCode", "townCode"}) {
            record.put(key, address.optInt(key));
        }
        record.put("addressId", address.has("addressId") ? address.opt("addressId") : db.nextId());
    }

    /** The name's first letter for sorting: a Latin letter as it is, a Chinese character's pinyin initial; else "". */
    static String firstLetter(String name) {
        if (name.isEmpty()) {
            return "";
        }
        char c = name.charAt(0);
        if (c < 128) {
            return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "";
        }
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        return pinyin == null || pinyin.length == 0 ? "" : pinyin[0].substring(0, 1).toUpperCase();
    }
}
