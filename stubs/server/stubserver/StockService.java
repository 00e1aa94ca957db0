/*
 * Stand-in server (stubs/, see README): stock, stocktakes and loss reports. Stock is what the
 * movements (Stock) leave; a stocktake moves it to the counted quantity, a loss report lowers it.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;

class StockService {
    static void register(StubServer s) {
        Db db = s.db;
        s.on("goodsstocktake", "get-all-repertory", (user, p) -> {
            StubServer.need(user);
            JSONArray result = new JSONArray();
            for (JSONObject item : db.where("items", i -> i.optString("groupId").equals(p.optString("groupId")))) {
                // The item as the goods calls show it: photo paths, units, repertoryQuantity.
                JSONObject row = GoodsService.view(db, item);
                BigDecimal quantity = new BigDecimal(row.getString("repertoryQuantity"));
                // What the stock cost: its quantity at the item's unit cost (the last purchase
                // price a count gave it), in yuan.
                row.put("cost", quantity.multiply(new BigDecimal(item.optString("costPrice", "0"))).toPlainString());
                result.put(row);
            }
            return result;
        });
        s.on("goodsstocktake", "get-single-goods-stocktake-detail", (user, p) -> {
            StubServer.need(user);
            List<JSONObject> moves = db.where("stockmoves", m -> m.optString("itemId").equals(p.optString("itemId")));
            moves.sort(newestFirst("modifiedDate", "moveId"));
            JSONArray result = new JSONArray();
            for (JSONObject move : moves) {
                result.put(new JSONObject().put("modifiedDate", move.getLong("modifiedDate")).put("type", move.getInt("type"))
                        .put("quantity", move.get("quantity")).put("goodsCount", move.get("goodsCount"))
                        .put("userName", move.optString("userName")));
            }
            return result;
        });
        s.on("goodsstocktake", "get-goods-stocktake-detail", (user, p) -> {
            StubServer.need(user);
            return newestFirst(db, "stocktakes", p.optString("groupId"), "billDate", "stocktakeId");
        });
        s.on("goodsstocktake", "add-goods-stocktake", (user, p) -> {
            StubServer.need(user);
            JSONObject item = item(db, p);
            BigDecimal counted = new BigDecimal(p.getString("checkQuantity"));
            BigDecimal before = Stock.quantity(db, item.get("itemId"));
            long billDate = p.getLong("billDate") * 1000;
            // An item with no movement yet has no opening stock: this count gives it, at the
            // purchase price the app asks for then (its beginningOfPeriod is not "true").
            boolean opening = db.where("stockmoves", m -> m.optString("itemId").equals(item.optString("itemId"))).isEmpty();
            String firstInPrice = "-1";
            if (opening) {
                firstInPrice = p.optString("inPrice", "0");
                item.put("costPrice", firstInPrice);
            }
            BigDecimal difference = counted.subtract(before);
            if (difference.signum() != 0) {
                int type = opening ? 4 : difference.signum() > 0 ? 5 : 6;
                Stock.move(db, p.get("groupId"), item.get("itemId"), type, difference.abs(), user.optString("screenName"), billDate);
            }
            JSONObject stocktake = db.insert("stocktakes", "stocktakeId", goodsRecord(item, p)
                    .put("checkQuantity", counted.toPlainString()).put("originallyQuantity", before.toPlainString())
                    .put("firstInPrice", firstInPrice).put("billDate", billDate));
            return stocktake;
        });
        s.on("goodsfrmloss", "get-goods-frm-loss-by-group-company", (user, p) -> {
            StubServer.need(user);
            return newestFirst(db, "losses", p.optString("groupId"), "frmLossDate", "frmLossId");
        });
        s.on("goodsfrmloss", "add-goods-frm-loss-with-app", (user, p) -> {
            StubServer.need(user);
            JSONObject item = item(db, p);
            BigDecimal quantity = new BigDecimal(p.getString("quantity"));
            long frmLossDate = p.getLong("frmLossDate") * 1000;
            Stock.move(db, p.get("groupId"), item.get("itemId"), 9, quantity, user.optString("screenName"), frmLossDate);
            return db.insert("losses", "frmLossId", goodsRecord(item, p)
                    .put("quantity", quantity.toPlainString()).put("lossAmount", p.optString("lossAmount", "0"))
                    .put("frmLossStatus", p.optInt("frmLossStatus")).put("frmLossDate", frmLossDate));
        });
    }

    /** The group's goods item the params name. */
    private static JSONObject item(Db db, JSONObject p) {
        JSONObject item = db.first("items", "itemId", p.optString("itemId"));
        if (item == null || !item.optString("groupId").equals(p.optString("groupId"))) {
            throw new StubServer.RpcError("me.kingnew.portlet.bussines.NoSuchGoodsItemException");
        }
        return item;
    }

    /** A new stocktake or loss record: the group, the item as the lists show it, the note. */
    private static JSONObject goodsRecord(JSONObject item, JSONObject p) throws Exception {
        return new JSONObject().put("groupId", p.optString("groupId")).put("itemId", item.optString("itemId"))
                .put("goodsName", item.optString("name")).put("primaryUnit", item.optString("primaryUnit"))
                .put("accessoryUnit", item.optString("accessoryUnit"))
                .put("packingQuantity", item.optString("packingQuantity"))
                .put("description", p.optString("description"));
    }

    /** The group's records of a table, newest first. */
    private static JSONArray newestFirst(Db db, String table, String groupId, String dateField, String idField) {
        List<JSONObject> rows = db.where(table, r -> r.optString("groupId").equals(groupId));
        rows.sort(newestFirst(dateField, idField));
        return new JSONArray(rows);
    }

    private static Comparator<JSONObject> newestFirst(String dateField, String idField) {
        return Comparator.comparingLong((JSONObject r) -> r.optLong(dateField))
                .thenComparingLong(r -> r.optLong(idField)).reversed();
    }
}
