// Part of the backend stand-in (see StubServer): my hairstyles and pictures for a mirror.
// A hairstyle is one uploaded picture with its store, designer and remark; the list groups a
// user's hairstyles by the day they were uploaded, newest first. A hairstyle can be pushed to a
// mirror or given a key code. A picture uploaded for a mirror gets a key code that works for a day.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HairstyleHandler {
    static final Random RANDOM = new Random();

    static void register(Map<String, StubServer.Action> r) {
        r.put("HairstyleDisplay/findList", (p, f) -> {
            JSONObject groups = new JSONObject(true);
            for (JSONObject h : mine("hairstyles", p.get("userId"))) {
                JSONArray day = (JSONArray) groups.computeIfAbsent(h.getString("addTime").substring(0, 10), k -> new JSONArray());
                day.add(view(h));
            }
            return Json.ok(groups);
        });
        r.put("HairstyleDisplay/addStyle", (p, f) -> {
            if (AccountHandler.user(p.get("userId")) == null) return Json.fail("请先登录");
            List<String> pictures = f.getOrDefault("website", new ArrayList<>());
            if (pictures.isEmpty()) return Json.fail("至少要添加一张图片");
            String refused = checkStoreAndDesigner(p);
            if (refused != null) return Json.fail(refused);
            List<JSONObject> added = new ArrayList<>();
            for (String url : pictures)
                added.add(view(Json.add("hairstyles", null, Json.obj("id", Long.parseLong(Json.newId()), "userId", p.get("userId"),
                        "website", url, "branchId", p.getOrDefault("branchId", ""), "designerUserId", p.getOrDefault("designerUserId", ""),
                        "remarks", p.getOrDefault("remarks", ""), "addTime", Json.now()))));
            return Json.ok(added);
        });
        r.put("HairstyleDisplay/editStyle", (p, f) -> {
            JSONObject h = Json.find("hairstyles", "id", p.get("id"));
            if (h == null) return Json.fail("该造型不存在");
            String refused = checkStoreAndDesigner(p);
            if (refused != null) return Json.fail(refused);
            for (String k : new String[]{"branchId", "designerUserId", "remarks"}) h.put(k, p.getOrDefault(k, ""));
            return Json.ok(view(h));
        });
        r.put("HairstyleDisplay/deleteStyle", (p, f) -> {
            JSONObject h = Json.find("hairstyles", "id", p.get("id"));
            if (h == null) return Json.fail("该造型不存在");
            Json.list("hairstyles").remove(h);
            return Json.ok(h.getString("id"));
        });
        r.put("HairstyleDisplay/pushUserMyModelToMirror", (p, f) -> {
            JSONObject h = Json.find("hairstyles", "id", p.get("id"));
            if (h == null || !h.getString("userId").equals(p.get("userId"))) return Json.fail("该造型不存在");
            if (BookingHandler.empty(p.get("mirrorUserId"))) return Json.fail("请先扫描镜台二维码");
            return Json.ok(Json.add("mirrorPushes", null, Json.obj("mirrorUserId", p.get("mirrorUserId"), "userId", p.get("userId"),
                    "id", h.get("id"), "website", h.getString("website"), "pushTime", Json.now())));
        });
        r.put("HairstyleDisplay/getHairstyleDisplayKeyCode", (p, f) -> {
            JSONObject h = Json.find("hairstyles", "id", p.get("id"));
            if (h == null) return Json.fail("该造型不存在");
            String key = newKey();
            Json.add("keyCodes", null, Json.obj("key", key, "id", h.get("id"), "website", h.getString("website"), "dateTime", inADay()));
            return Json.ok(key);
        });
        r.put("HairMobileImgInfo/commonImageUpload", (p, f) -> {
            if (AccountHandler.user(p.get("userId")) == null) return Json.fail("请先登录");
            List<String> pictures = f.getOrDefault("image", new ArrayList<>());
            if (pictures.isEmpty()) return Json.fail("请选择图片");
            return Json.ok(Json.add("mobileImgs", "mobileImgId", Json.obj("userId", p.get("userId"), "key", newKey(),
                    "mobileImg", pictures.get(0), "addTime", Json.now(), "dateTime", inADay())));
        });
        r.put("HairMobileImgInfo/list", (p, f) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : mine("mobileImgs", p.get("userId"))) {
                JSONObject o = m.clone();
                o.put("expireStatus", m.getString("dateTime").compareTo(Json.now()) < 0 ? "1" : "0");
                rows.add(o);
            }
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("HairMobileImgInfo/delete", (p, f) -> {
            JSONObject m = Json.find("mobileImgs", "mobileImgId", p.get("mobileImgId"));
            if (m == null) return Json.fail("该记录不存在");
            Json.list("mobileImgs").remove(m);
            return Json.ok(m.getString("mobileImgId"));
        });
    }

    /** The user's records of the table, newest first. */
    static List<JSONObject> mine(String table, String userId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : Json.list(table)) if (o.getString("userId").equals(userId)) rows.add(o);
        rows.sort(Comparator.comparing((JSONObject o) -> o.getString("addTime")).reversed());
        return rows;
    }

    /** The hairstyle with its store's and designer's names. */
    static JSONObject view(JSONObject h) {
        JSONObject o = h.clone();
        JSONObject s = Json.find("stores", "branchId", h.getString("branchId"));
        JSONObject d = Json.find("designers", "userId", h.getString("designerUserId"));
        o.put("branchName", s == null ? "" : s.getString("name"));
        o.put("designerName", d == null ? "" : d.getString("name"));
        return o;
    }

    /** Why the request's store and designer can't be taken, or null. */
    static String checkStoreAndDesigner(Map<String, String> p) {
        String branchId = p.get("branchId"), designer = p.get("designerUserId");
        if (!BookingHandler.empty(branchId) && Json.find("stores", "branchId", branchId) == null) return "该门店不存在";
        if (BookingHandler.empty(designer)) return null;
        JSONObject d = Json.find("designers", "userId", designer);
        if (d == null || !d.getString("branchId").equals(branchId)) return "该造型师不在此门店";
        return null;
    }

    /** A six-digit key code no picture or hairstyle has yet. */
    static String newKey() {
        while (true) {
            String key = String.format("%06d", RANDOM.nextInt(1000000));
            if (Json.find("mobileImgs", "key", key) == null && Json.find("keyCodes", "key", key) == null) return key;
        }
    }

    static String inADay() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
    }
}
