/*
 * Stand-in server's memory (stubs/, see README): named tables of JSON records with numeric ids.
 */
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Db {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private long nextId = 1001;

    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public long nextId() {
        return nextId++;
    }

    /** Adds the record under a new id kept in idField; returns it. */
    public JSONObject insert(String table, String idField, JSONObject record) throws Exception {
        record.put(idField, nextId());
        table(table).add(record);
        return record;
    }

    public JSONObject first(String table, String field, Object value) {
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).equals(row.opt(field) == null ? null : String.valueOf(row.opt(field)))) {
                return row;
            }
        }
        return null;
    }

    public List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }
}
