/*
 * Stand-in server (stubs/, see README): stores, the usage log, and the business overview
 * computed from the orders, accounts and stock the server holds.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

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
            s.on("goodsinaccount", "get-business-profile", (user, p) -> {
            StubServer.need(user);
            String groupId = p.optString("groupId");
            BigDecimal arrears = BigDecimal.ZERO;
            for (JSONObject entry : db.where("outaccounts", e -> e.optString("groupId").equals(groupId)
                    && "1".equals(e.optString("status")))) {
                arrears = arrears.add(new BigDecimal(entry.optString("accountAmount", "0")));
            }
            BigDecimal inventory = BigDecimal.ZERO;
            for (JSONObject item : db.where("items", i -> i.optString("groupId").equals(groupId))) {
                inventory = inventory.add(Stock.quantity(db, item.opt("itemId")).multiply(unitCost(db, item)));
            }
            return new JSONObject().put("totalCustomerArrearsAmount", arrears.toPlainString())
                    .put("totalInventoryCost", inventory.toPlainString());
        });
        s.on("goodsstocktake", "get-sale-by-group-company-type-time-status", (user, p) -> {
            StubServer.need(user);
            long start = p.optLong("startTime") * 1000;
            long end = p.optLong("endTime") * 1000;
            int days = (int) Math.max(0, (end - start + 86399999L) / 86400000L);
            BigDecimal[] sale = new BigDecimal[days];
            BigDecimal[] profit = new BigDecimal[days];
            java.util.Arrays.fill(sale, BigDecimal.ZERO);
            java.util.Arrays.fill(profit, BigDecimal.ZERO);
            for (JSONObject order : db.where("outorders", o -> o.optString("groupId").equals(p.optString("groupId"))
                    && o.optInt("orderStatus") == 1 && o.optLong("billDate") >= start && o.optLong("billDate") < end)) {
                int day = (int) ((order.optLong("billDate") - start) / 86400000L);
                BigDecimal amount = new BigDecimal(order.optString("billAmount", "0"));
                BigDecimal cost = BigDecimal.ZERO;
                JSONArray lines = order.optJSONArray("goods");
                for (int i = 0; lines != null && i < lines.length(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    JSONObject item = db.first("items", "itemId", line.optString("itemId"));
                    if (item != null) {
                        cost = cost.add(primaryQuantity(line, "quantity").multiply(unitCost(db, item)));
                    }
                }
                sale[day] = sale[day].add(amount);
                profit[day] = profit[day].add(amount.subtract(cost));
            }
            JSONArray everydaySale = new JSONArray();
            JSONArray everydayProfit = new JSONArray();
            BigDecimal allsale = BigDecimal.ZERO;
            BigDecimal allprofit = BigDecimal.ZERO;
            for (int day = 0; day < days; day++) {
                everydaySale.put(sale[day].doubleValue());
                everydayProfit.put(profit[day].doubleValue());
                allsale = allsale.add(sale[day]);
                allprofit = allprofit.add(profit[day]);
            }
            return new JSONObject().put("allsale", allsale.doubleValue()).put("allprofit", allprofit.doubleValue())
                    .put("everydaySale", everydaySale).put("everydayProfit", everydayProfit);
        });
    }

    /** A line's quantity in the item's primary unit (a line sold by the bag counts bags). */
    static BigDecimal primaryQuantity(JSONObject line, String field) {
        BigDecimal quantity = SalesOrderService.amount(line, field);
        BigDecimal packing = SalesOrderService.amount(line, "packingQuantity");
        if ("true".equals(line.optString("bagSale")) && packing.signum() > 0) {
            quantity = quantity.divide(packing, 6, RoundingMode.HALF_UP);
        }
        return quantity;
    }

    /** What one primary unit of the item cost: its latest purchase price, else the price a
     * stocktake gave it, else nothing known (0). */
    static BigDecimal unitCost(Db db, JSONObject item) throws Exception {
        BigDecimal cost = new BigDecimal(item.optString("costPrice", "0").isEmpty() ? "0" : item.optString("costPrice", "0"));
        long latest = Long.MIN_VALUE;
        for (JSONObject order : db.table("inorders")) {
            JSONArray lines = order.optJSONArray("goods");
            for (int i = 0; lines != null && i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                if (line.optString("itemId").equals(item.optString("itemId")) && order.optLong("billDate") >= latest) {
                    latest = order.optLong("billDate");
                    BigDecimal price = SalesOrderService.amount(line, "price");
                    BigDecimal packing = SalesOrderService.amount(line, "packingQuantity");
                    cost = "true".equals(line.optString("bagSale")) && packing.signum() > 0 ? price.multiply(packing) : price;
                }
            }
        }
        return cost;
    }
}
