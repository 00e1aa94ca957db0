/*
 * Stand-in server (stubs/, see README): purchase orders (goodsinorder) and purchase returns
 * (goodsinorderreturn). They move stock (Stock) and what the store owes the supplier (Ledger).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class PurchaseOrderService {
    /** The error the app shows as "已卖出商品，不能撤销". */
    static final String GOODS_SOLD = "me.kingnew.portlet.bussines.GoodsInOrderRevokeException: you can't revoke the order if the goods of this order has been saled";
    static final String NO_ORDER = "me.kingnew.portlet.bussines.NoSuchGoodsInOrderException: No GoodsInOrder exists";
    static final String REVOKED = "me.kingnew.portlet.bussines.GoodsInOrderRevokedException: the order has been revoked";

    static void register(StubServer s) {
        Db db = s.db;
        s.on("goodsinorder", "add-goods-in-order-with-app", (user, p) -> {
            StubServer.need(user);
            long date = p.optLong("orderDate") * 1000L;
            // All on credit (3) owes the whole payable amount, part credit (2) what was not paid.
            String billType = p.optString("billType", "1");
            String credit = billType.equals("3") ? amount(p, "payableAmount") : billType.equals("2") ? amount(p, "creditAmount") : "0";
            JSONObject order = new JSONObject().put("groupId", p.optString("groupId"))
                    .put("supplierId", p.optString("supplierId"))
                    .put("supplierName", p.optString("supplierName"))
                    .put("totalAmount", amount(p, "totalAmount"))
                    .put("billAmount", amount(p, "billAmount"))
                    .put("payableAmount", amount(p, "payableAmount"))
                    .put("offsetAmount", amount(p, "offsetAmount"))
                    .put("creditAmount", credit)
                    .put("billType", billType)
                    .put("orderDate", date)
                    .put("orderStatus", "1")
                    .put("description", p.optString("description"))
                    .put("goods", lines(db, p.opt("goods")));
            db.insert("inorders", "orderId", order);
            for (JSONObject line : each(order.getJSONArray("goods"))) {
                Stock.move(db, order.get("groupId"), line.get("itemId"), 1, primary(line), user.optString("screenName"), date);
            }
            // What is left unpaid is owed to the supplier.
            if (new BigDecimal(credit).signum() > 0) {
                Ledger.add(db, "inaccounts", new JSONObject().put("groupId", order.get("groupId"))
                        .put("supplierId", order.get("supplierId")).put("supplierName", order.get("supplierName"))
                        .put("accountType", 1).put("accountAmount", credit)
                        .put("accountDate", date).put("billId", order.get("orderId"))
                        .put("note", order.get("description")));
            }
            return new JSONObject().put("orderId", order.get("orderId"));
        });
        s.on("goodsinorder", "get-in-order-by-group-supplier-time-status", (user, p) -> {
            StubServer.need(user);
            String supplierId = p.optString("supplierId", "0");
            int status = p.optInt("status");
            // The app's filter is by day: from the start day's first moment to the end day's last.
            long from = SalesOrderService.dayStart(p.optLong("startDateTime") * 1000L, 0);
            long to = SalesOrderService.dayStart(p.optLong("endDateTime") * 1000L, 1);
            return orders(db, o -> o.optString("groupId").equals(p.optString("groupId"))
                    && (supplierId.equals("0") || o.optString("supplierId").equals(supplierId))
                    && (status == 0 || o.optString("orderStatus").equals(String.valueOf(status)))
                    && o.optLong("orderDate") >= from && o.optLong("orderDate") < to);
        });
        s.on("goodsinorder", "get-in-orders-by-group", (user, p) -> {
            StubServer.need(user);
            return orders(db, o -> o.optString("groupId").equals(p.optString("groupId")));
        });
        s.on("goodsinorder", "get-in-order-details-by-order-id", (user, p) -> {
            StubServer.need(user);
            return find(db, "inorders", "orderId", p.optString("orderId"));
        });
        s.on("goodsinorder", "revoke-in-order", (user, p) -> {
            StubServer.need(user);
            JSONObject order = find(db, "inorders", "orderId", p.optString("orderId"));
            if (order.optString("orderStatus").equals("2")) {
                throw new StubServer.RpcError(REVOKED);
            }
            // Goods already gone from stock (sold) cannot be taken back out of it.
            for (JSONObject line : each(order.getJSONArray("goods"))) {
                if (Stock.quantity(db, line.get("itemId")).compareTo(primary(line)) < 0) {
                    throw new StubServer.RpcError(GOODS_SOLD);
                }
            }
            for (JSONObject line : each(order.getJSONArray("goods"))) {
                Stock.move(db, order.get("groupId"), line.get("itemId"), 10, primary(line), user.optString("screenName"),
                        System.currentTimeMillis());
            }
            for (JSONObject entry : db.where("inaccounts", e -> e.optString("billId").equals(order.optString("orderId")))) {
                entry.put("status", "0");
            }
            order.put("orderStatus", "2");
            return new JSONObject().put("orderId", order.get("orderId")).put("orderStatus", "2");
        });

        s.on("goodsinorderreturn", "add-goods-in-order-return", (user, p) -> {
            StubServer.need(user);
            JSONObject order = find(db, "inorders", "orderId", p.optString("orderId"));
            if (order.optString("orderStatus").equals("2")) {
                throw new StubServer.RpcError(REVOKED);
            }
            long date = p.optLong("billDate") * 1000L;
            BigDecimal total = new BigDecimal(amount(p, "totalAmount"));
            JSONObject ret = new JSONObject().put("groupId", order.get("groupId"))
                    .put("orderId", order.get("orderId"))
                    .put("supplierId", order.get("supplierId"))
                    .put("supplierName", p.optString("supplierName", order.optString("supplierName")))
                    .put("totalAmount", total.toPlainString())
                    .put("billType", p.optString("billType", "1"))
                    .put("billDate", date)
                    .put("description", p.optString("description"))
                    .put("goods", lines(db, p.opt("goods")));
            db.insert("inreturns", "goodsInOrderReturnId", ret);
            for (JSONObject line : each(ret.getJSONArray("goods"))) {
                Stock.move(db, ret.get("groupId"), line.get("itemId"), 8, primary(line), user.optString("screenName"), date);
            }
            // The refund first pays off what the store owes the supplier; the rest comes back in
            // cash (billType 1). Any other bill type keeps the whole refund on the account.
            BigDecimal owed = Ledger.owed(db, "inaccounts", "supplierId", ret.get("supplierId"));
            BigDecimal offset = ret.getString("billType").equals("1") ? total.min(owed.max(BigDecimal.ZERO)) : total;
            if (offset.signum() > 0) {
                Ledger.add(db, "inaccounts", new JSONObject().put("groupId", ret.get("groupId"))
                        .put("supplierId", ret.get("supplierId")).put("supplierName", ret.get("supplierName"))
                        .put("accountAmount", offset.negate().toPlainString())
                        .put("accountDate", date).put("billId", ret.get("goodsInOrderReturnId"))
                        .put("note", ret.get("description")));
            }
            return new JSONObject().put("goodsInOrderReturnId", ret.get("goodsInOrderReturnId"));
        });
        s.on("goodsinorderreturn", "get-goods-in-order-return", (user, p) -> {
            StubServer.need(user);
            List<JSONObject> returns = db.where("inreturns", r -> r.optString("groupId").equals(p.optString("groupId")));
            return newestFirst(returns, "billDate", "goodsInOrderReturnId");
        });
        s.on("goodsinorderreturn", "get-in-order-return-by-order-id", (user, p) -> {
            StubServer.need(user);
            return find(db, "inreturns", "goodsInOrderReturnId", p.optString("orderId"));
        });
    }

    /** The amount the app sent (a number or its text) as plain text; "0" when missing. */
    static String amount(JSONObject p, String key) {
        String value = p.optString(key, "");
        return value.isEmpty() ? "0" : new BigDecimal(value).toPlainString();
    }

    /** The goods lines sent (a JSON array or its text), each with its item's name and units. */
    static JSONArray lines(Db db, Object goods) throws Exception {
        JSONArray sent = goods instanceof JSONArray ? (JSONArray) goods : new JSONArray(String.valueOf(goods));
        JSONArray lines = new JSONArray();
        for (JSONObject line : each(sent)) {
            JSONObject item = db.first("items", "itemId", line.optString("itemId"));
            if (item == null) {
                throw new StubServer.RpcError("me.kingnew.portlet.bussines.NoSuchGoodsItemException: No GoodsItem exists with the primary key " + line.optString("itemId"));
            }
            lines.put(new JSONObject().put("itemId", line.optString("itemId"))
                    .put("inUnit", line.optString("inUnit"))
                    .put("bagSale", line.optString("bagSale", "false"))
                    .put("type", line.optString("type"))
                    .put("price", amount(line, "price"))
                    .put("quantity", amount(line, "quantity"))
                    .put("goodsName", item.optString("name"))
                    .put("packingQuantity", item.optString("packingQuantity"))
                    .put("primaryUnit", item.optString("primaryUnit"))
                    .put("accessoryUnit", item.optString("accessoryUnit")));
        }
        return lines;
    }

    /** A line's quantity in primary units: one sold by the split bag counts in accessory units. */
    static BigDecimal primary(JSONObject line) {
        BigDecimal quantity = new BigDecimal(line.optString("quantity", "0"));
        if (line.optString("bagSale").equals("true") && !line.optString("packingQuantity").isEmpty()) {
            return quantity.divide(new BigDecimal(line.optString("packingQuantity")), MathContext.DECIMAL64).stripTrailingZeros();
        }
        return quantity;
    }

    static JSONObject find(Db db, String table, String idField, String id) {
        JSONObject row = db.first(table, idField, id);
        if (row == null) {
            throw new StubServer.RpcError(NO_ORDER);
        }
        return row;
    }

    /** The orders that pass the test, newest first. */
    static JSONArray orders(Db db, Predicate<JSONObject> test) {
        return newestFirst(db.where("inorders", test), "orderDate", "orderId");
    }

    static JSONArray newestFirst(List<JSONObject> rows, String dateField, String idField) {
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.optLong(dateField))
                .thenComparingLong(r -> r.optLong(idField)).reversed());
        return new JSONArray(rows);
    }

    static List<JSONObject> each(JSONArray array) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
