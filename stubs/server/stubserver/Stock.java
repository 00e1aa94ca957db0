/*
 * Stand-in server (stubs/, see README): stock kept as movements of goods items (table
 * "stockmoves"), so every order, return, revoke, stocktake and loss moves it the same way.
 */
package stubserver;

import org.json.JSONObject;

import java.math.BigDecimal;

class Stock {
    /** The app's movement types: 1 purchase, 2 sales return, 3 sales revoke, 4 stock count,
     * 5 stocktake gain (these raise stock); 6 stocktake loss, 7 sale, 8 purchase return,
     * 9 loss report, 10 purchase revoke (these lower it). */
    static boolean raises(int type) {
        return type <= 5;
    }

    /** Records a movement of quantity (primary units, positive) and returns the stock after it. */
    static BigDecimal move(Db db, Object groupId, Object itemId, int type, BigDecimal quantity, String userName, long dateMs) throws Exception {
        BigDecimal after = quantity(db, itemId).add(raises(type) ? quantity : quantity.negate());
        db.insert("stockmoves", "moveId", new JSONObject()
                .put("groupId", String.valueOf(groupId)).put("itemId", String.valueOf(itemId))
                .put("type", type).put("quantity", quantity.toPlainString())
                .put("goodsCount", after.toPlainString()).put("userName", userName == null ? "" : userName)
                .put("modifiedDate", dateMs));
        return after;
    }

    /** The item's stock: the sum of its movements. */
    static BigDecimal quantity(Db db, Object itemId) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject move : db.where("stockmoves", m -> m.optString("itemId").equals(String.valueOf(itemId)))) {
            BigDecimal q = new BigDecimal(move.optString("quantity", "0"));
            total = total.add(raises(move.optInt("type")) ? q : q.negate());
        }
        return total;
    }
}
