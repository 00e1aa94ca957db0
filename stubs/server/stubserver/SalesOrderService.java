/*
 * Stand-in server (stubs/, see README): sales orders ("outorders") and sales returns ("outreturns"),
 * moving stock and the customer's account ("outaccounts") with every sale, revoke and return.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;

class SalesOrderService {
    /** The text the app matches to say an order with returns cannot be revoked. */
    static final String HAS_RETURNS = "me.kingnew.portlet.bussines.GoodsOutOrderRevokeException: you can't revoke the order if the goods of this order has been saled";

    static void register(StubServer s) {
        Db db = s.db;

        s.on("goodsoutorder", "add-goods-out-order-with-app", (user, p) -> {
            StubServer.need(user);
            String groupId = p.optString("groupId");
            long billDate = p.optLong("billDate") * 1000;
            int billType = p.optInt("billType", 1);
            BigDecimal billAmount = amount(p, "billAmount");
            // A full credit sale (3) owes the whole bill; a part credit (2) owes what was not paid.
            BigDecimal credit = billType == 3 ? billAmount : billType == 2 ? amount(p, "creditAmount") : BigDecimal.ZERO;
            JSONObject order = new JSONObject().put("groupId", groupId)
                    .put("customerId", p.optString("customerId")).put("customerName", p.optString("customerName"))
                    .put("totalAmount", amount(p, "totalAmount").toPlainString())
                    .put("billAmount", billAmount.toPlainString())
                    .put("discountAmount", amount(p, "discountAmount").toPlainString())
                    .put("offsetAmount", amount(p, "offsetAmount").toPlainString())
                    .put("arrearageAmount", amount(p, "arrearageAmount").toPlainString())
                    .put("receivableAmount", amount(p, "receivableAmount").toPlainString())
                    .put("actualAmount", amount(p, "actualAmount").toPlainString())
                    .put("giveChangeAmount", amount(p, "giveChangeAmount").toPlainString())
                    .put("creditAmount", credit.toPlainString())
                    .put("billType", billType).put("billDate", billDate).put("orderStatus", 1)
                    .put("description", p.optString("description"));
            JSONArray lines = new JSONArray();
            JSONArray goods = new JSONArray(p.optString("goods", "[]"));
            for (int i = 0; i < goods.length(); i++) {
                JSONObject sent = goods.getJSONObject(i);
                JSONObject item = item(db, sent.optString("itemId"));
                lines.put(new JSONObject().put("itemId", sent.optString("itemId"))
                        .put("goodsName", item.optString("name")).put("primaryUnit", item.optString("primaryUnit"))
                        .put("accessoryUnit", item.optString("accessoryUnit"))
                        .put("packingQuantity", item.optString("packingQuantity"))
                        .put("bagSale", sent.optString("bagSale", "false")).put("outUnit", sent.optString("outUnit"))
                        .put("type", sent.optString("type", "1"))
                        .put("price", amount(sent, "price").toPlainString())
                        .put("quantity", amount(sent, "quantity").toPlainString()));
            }
            order.put("goods", lines);
            db.insert("outorders", "orderId", order);
            for (int i = 0; i < lines.length(); i++) {
                move(db, groupId, lines.getJSONObject(i), "quantity", 7, user, billDate);
            }
            if (credit.signum() > 0) {
                Ledger.add(db, "outaccounts", entry(db, order, "1", credit, order.get("orderId"), billDate));
            }
            return view(db, order);
        });

        s.on("goodsoutorder", "get-out-orders-by-group", (user, p) -> {
            StubServer.need(user);
            String groupId = p.optString("groupId");
            return views(db, db.where("outorders", o -> o.optString("groupId").equals(groupId)));
        });

        s.on("goodsoutorder", "get-out-orders-by-group-customer-time-status", (user, p) -> {
            StubServer.need(user);
            String groupId = p.optString("groupId");
            String customerId = p.optString("customerId", "0");
            int status = p.optInt("status", 0);
            // The filter picks whole days: from the start of the first day to the end of the last.
            long from = dayStart(p.optLong("startDateTime") * 1000, 0);
            long to = dayStart(p.optLong("endDateTime") * 1000, 1);
            return views(db, db.where("outorders", o -> o.optString("groupId").equals(groupId)
                    && ("0".equals(customerId) || customerId.isEmpty() || o.optString("customerId").equals(customerId))
                    && (status == 0 || o.optInt("orderStatus") == status)
                    && o.optLong("billDate") >= from && o.optLong("billDate") < to));
        });

        s.on("goodsoutorder", "get-out-orders-by-order-id", (user, p) -> {
            StubServer.need(user);
            return view(db, order(db, p.optString("orderId")));
        });

        s.on("goodsoutorder", "revoke-out-order", (user, p) -> {
            StubServer.need(user);
            JSONObject order = order(db, p.optString("orderId"));
            if (order.optInt("orderStatus") == 2) {
                throw new StubServer.RpcError("me.kingnew.portlet.bussines.GoodsOutOrderRevokeException: the order has been revoked");
            }
            if (!db.where("outreturns", r -> r.optString("orderId").equals(order.optString("orderId"))).isEmpty()) {
                throw new StubServer.RpcError(HAS_RETURNS);
            }
            order.put("orderStatus", 2);
            JSONArray sold = order.getJSONArray("goods");
            for (int i = 0; i < sold.length(); i++) {
                move(db, order.optString("groupId"), sold.getJSONObject(i), "quantity", 3, user, System.currentTimeMillis());
            }
            for (JSONObject entry : db.where("outaccounts", e -> "1".equals(e.optString("type"))
                    && e.optString("billId").equals(order.optString("orderId")))) {
                entry.put("status", "0");
            }
            return view(db, order);
        });

        s.on("goodsoutorderreturn", "add-goods-out-order-return", (user, p) -> {
            StubServer.need(user);
            JSONObject order = order(db, p.optString("orderId"));
            if (order.optInt("orderStatus") == 2) {
                throw new StubServer.RpcError("me.kingnew.portlet.bussines.GoodsOutOrderReturnException: the order has been revoked");
            }
            String groupId = order.optString("groupId");
            long billDate = p.optLong("billDate") * 1000;
            BigDecimal offset = amount(p, "offsetArrears");
            BigDecimal owed = Ledger.owed(db, "outaccounts", "customerId", order.optString("customerId"));
            JSONArray lines = new JSONArray();
            JSONArray goods = new JSONArray(p.optString("goods", "[]"));
            JSONArray soldLines = order.getJSONArray("goods");
            for (int i = 0; i < goods.length(); i++) {
                JSONObject sent = goods.getJSONObject(i);
                JSONObject sold = null;
                for (int j = 0; j < soldLines.length(); j++) {
                    if (soldLines.getJSONObject(j).optString("itemId").equals(sent.optString("itemId"))) {
                        sold = soldLines.getJSONObject(j);
                    }
                }
                if (sold == null) {
                    throw new StubServer.RpcError("me.kingnew.portlet.bussines.GoodsOutOrderReturnException: the goods are not in the order");
                }
                // out = the sale (its price and quantity), in = what comes back.
                lines.put(new JSONObject().put("itemId", sold.optString("itemId"))
                        .put("goodsName", sold.optString("goodsName")).put("primaryUnit", sold.optString("primaryUnit"))
                        .put("accessoryUnit", sold.optString("accessoryUnit"))
                        .put("packingQuantity", sold.optString("packingQuantity"))
                        .put("bagSale", sold.optString("bagSale")).put("outUnit", sold.optString("outUnit"))
                        .put("type", sold.optString("type"))
                        .put("outPrice", sold.optString("price")).put("inQuantity", sold.optString("quantity"))
                        .put("inPrice", amount(sent, "price").toPlainString())
                        .put("outQuantity", amount(sent, "quantity").toPlainString()));
            }
            JSONObject ret = new JSONObject().put("orderId", order.optString("orderId")).put("groupId", groupId)
                    .put("customerId", order.optString("customerId")).put("customerName", order.optString("customerName"))
                    .put("totalAmount", amount(p, "totalAmount").toPlainString())
                    .put("offsetArrears", offset.toPlainString())
                    .put("goodsOutAccount", owed.signum() == 0 ? "0" : owed.toPlainString())
                    .put("billType", p.optInt("billType", 1)).put("billDate", billDate)
                    .put("description", p.optString("description")).put("goods", lines);
            db.insert("outreturns", "goodsOutOrderReturnId", ret);
            for (int i = 0; i < lines.length(); i++) {
                move(db, groupId, lines.getJSONObject(i), "outQuantity", 2, user, billDate);
            }
            if (offset.signum() > 0) {
                Ledger.add(db, "outaccounts", entry(db, ret, "5", offset.negate(), ret.get("goodsOutOrderReturnId"), billDate));
            }
            return ret;
        });

        s.on("goodsoutorderreturn", "get-goods-out-order-return", (user, p) -> {
            StubServer.need(user);
            String groupId = p.optString("groupId");
            List<JSONObject> returns = db.where("outreturns", r -> r.optString("groupId").equals(groupId));
            returns.sort((a, b) -> Long.compare(b.optLong("billDate"), a.optLong("billDate")));
            return new JSONArray(returns);
        });

        s.on("goodsoutorderreturn", "get-out-order-return-by-order-id", (user, p) -> {
            StubServer.need(user);
            JSONObject ret = db.first("outreturns", "goodsOutOrderReturnId", p.optString("orderId"));
            if (ret == null) {
                throw new StubServer.RpcError("me.kingnew.portlet.bussines.NoSuchGoodsOutOrderReturnException: No GoodsOutOrderReturn exists with the primary key " + p.optString("orderId"));
            }
            return ret;
        });
    }

    /** A money or quantity field as a number ("" or missing is 0). */
    static BigDecimal amount(JSONObject p, String field) {
        String text = p.optString(field, "").trim();
        return text.isEmpty() || ".".equals(text) ? BigDecimal.ZERO : new BigDecimal(text);
    }

    static JSONObject item(Db db, String itemId) {
        JSONObject item = db.first("items", "itemId", itemId);
        if (item == null) {
            throw new StubServer.RpcError("me.kingnew.portlet.bussines.NoSuchGoodsItemException: No GoodsItem exists with the primary key " + itemId);
        }
        return item;
    }

    static JSONObject order(Db db, String orderId) {
        JSONObject order = db.first("outorders", "orderId", orderId);
        if (order == null) {
            throw new StubServer.RpcError("me.kingnew.portlet.bussines.NoSuchGoodsOutOrderException: No GoodsOutOrder exists with the primary key " + orderId);
        }
        return order;
    }

    /** Moves a line's quantity as stock; a line sold by the accessory unit (拆袋) counts in primary units. */
    static void move(Db db, String groupId, JSONObject line, String quantityField, int type, JSONObject user, long dateMs) throws Exception {
        BigDecimal quantity = amount(line, quantityField);
        BigDecimal packing = amount(line, "packingQuantity");
        if ("true".equals(line.optString("bagSale")) && packing.signum() > 0) {
            quantity = quantity.divide(packing, 6, RoundingMode.HALF_UP).stripTrailingZeros();
        }
        Stock.move(db, groupId, line.optString("itemId"), type, quantity, user.optString("screenName"), dateMs);
    }

    /** A customer account entry for a bill (an order or a return). */
    static JSONObject entry(Db db, JSONObject bill, String type, BigDecimal amount, Object billId, long dateMs) throws Exception {
        JSONObject store = db.first("stores", "groupId", bill.optString("groupId"));
        return new JSONObject().put("groupId", bill.optString("groupId"))
                .put("storeId", store == null ? "" : store.optString("storeId"))
                .put("customerId", bill.optString("customerId")).put("customerName", bill.optString("customerName"))
                .put("type", type).put("accountAmount", amount.toPlainString()).put("billId", String.valueOf(billId))
                .put("accountDate", dateMs).put("note", bill.optString("description"));
    }

    /** An order as the app reads it, with the customer's present debt (goodsOutAccount). */
    static JSONObject view(Db db, JSONObject order) throws Exception {
        BigDecimal owed = Ledger.owed(db, "outaccounts", "customerId", order.optString("customerId"));
        return new JSONObject(order.toString()).put("goodsOutAccount", owed.toPlainString());
    }

    /** Orders newest first, as the day sections list them. */
    static JSONArray views(Db db, List<JSONObject> orders) throws Exception {
        orders.sort((a, b) -> Long.compare(b.optLong("billDate"), a.optLong("billDate")));
        JSONArray answer = new JSONArray();
        for (JSONObject order : orders) {
            answer.put(view(db, order));
        }
        return answer;
    }

    /** Midnight of the day holding ms, moved on by days. */
    static long dayStart(long ms, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }
}
