// Part of the backend stand-in (see StubServer): the in-memory state seeded from data.json and the
// reply envelope {"status":200,"data":…,"error":{"errorCode":…,"errorMsg":…}}.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Json {
    /** Each top-level key of data.json is a table: a list of records. */
    static final Map<String, List<JSONObject>> DB = new HashMap<>();
    private static final AtomicLong IDS = new AtomicLong(100000);

    static void load(String file) throws Exception {
        JSONObject root = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Feature.OrderedField);
        for (String table : root.keySet()) {
            List<JSONObject> rows = list(table);
            for (Object o : root.getJSONArray(table)) rows.add((JSONObject) o);
        }
    }

    public static List<JSONObject> list(String table) {
        return DB.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The first record of the table whose field equals the value, or null. */
    public static JSONObject find(String table, String field, String value) {
        for (JSONObject r : list(table)) if (value != null && value.equals(r.getString(field))) return r;
        return null;
    }

    /** The records matching every listed field the request carries (a blank parameter matches all). */
    public static List<JSONObject> where(String table, Map<String, String> p, String... fields) {
        List<JSONObject> out = new ArrayList<>();
        next:
        for (JSONObject r : list(table)) {
            for (String f : fields) {
                String v = p.get(f);
                if (v != null && !v.isEmpty() && !v.equals(r.getString(f))) continue next;
            }
            out.add(r);
        }
        return out;
    }

    /** Adds a record to the table, giving it a fresh id under idField if it has none. */
    public static JSONObject add(String table, String idField, JSONObject r) {
        if (idField != null && r.getString(idField) == null) r.put(idField, newId());
        list(table).add(r);
        return r;
    }

    public static String newId() {
        return String.valueOf(IDS.incrementAndGet());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A JSON object from alternating keys and values. */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** One page of rows: pageNo counts from firstPage; pageSize defaults to 10. */
    public static JSONObject page(List<?> rows, Map<String, String> p, int firstPage) {
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        int no = Integer.parseInt(p.getOrDefault("pageNo", String.valueOf(firstPage)));
        int from = Math.max(0, (no - firstPage) * size);
        List<?> items = from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
        return obj("pageNo", no, "pageSize", size, "totalCount", rows.size(),
                "totalPage", (rows.size() + size - 1) / size, "pageItems", items);
    }

    /** Success: data as the caller reads it (an object, a list, or a String sent as JSON text). */
    public static String ok(Object data) {
        return "{\"status\":200,\"data\":" + JSON.toJSONString(data)
                + ",\"error\":{\"errorCode\":0,\"errorMsg\":\"\"}}";
    }

    public static String fail(String msg) {
        return fail(400, msg);
    }

    /** Refusal; errorMsg is repeated at the top level, where some callers read it. */
    public static String fail(int code, String msg) {
        return "{\"status\":" + code + ",\"data\":null,\"error\":" + JSON.toJSONString(obj("errorCode", code, "errorMsg", msg))
                + ",\"errorMsg\":" + JSON.toJSONString(msg) + "}";
    }
}
