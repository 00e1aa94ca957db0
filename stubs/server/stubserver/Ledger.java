/*
 * Stand-in server (stubs/, see README): account entries of customers ("outaccounts") and of
 * suppliers ("inaccounts"). An entry's accountAmount is signed: positive raises what is owed.
 * status "1" counts, "0" is cancelled and no longer counts.
 */
package stubserver;

import org.json.JSONObject;

import java.math.BigDecimal;

class Ledger {
    /** Adds an entry (its fields as the app reads them) with a new accountId and status "1". */
    static JSONObject add(Db db, String table, JSONObject entry) throws Exception {
        entry.put("status", "1");
        return db.insert(table, "accountId", entry);
    }

    /** The sum of the counted entries whose partyField (customerId or supplierId) is partyId. */
    static BigDecimal owed(Db db, String table, String partyField, Object partyId) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject entry : db.where(table, e -> e.optString(partyField).equals(String.valueOf(partyId))
                && "1".equals(e.optString("status")))) {
            total = total.add(new BigDecimal(entry.optString("accountAmount", "0")));
        }
        return total;
    }

    /** Sets an entry's status ("0" cancels it); the no-such-account error for an unknown id (missing). */
    static JSONObject setStatus(Db db, String table, String accountId, String status, String missing) throws Exception {
        JSONObject entry = db.first(table, "accountId", accountId);
        if (entry == null) {
            throw new StubServer.RpcError(missing);
        }
        entry.put("status", status);
        return new JSONObject().put("accountId", entry.get("accountId")).put("status", entry.get("status"));
    }
}
