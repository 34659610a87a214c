// Part of the backend stand-in (see StubServer): designers, stores and works. A designer's and a
// store's detail, a store's price list and its on-line manager, a designer's works and reviews,
// likes and collections (of works and designers) with the counts they change, and shared pictures.
// Likes: type 1 a work, 2 a designer; collections: type 1 a designer, 2 a work (as the app sends them);
// the record is told apart by the workId or designerUserId it carries.
package server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DesignerHandler {

    static void register(Map<String, StubServer.Action> r) {
        r.put("StyleDesigner/findDesignerDetail", (p, f) -> {
            JSONObject d = Json.find("designers", "userId", p.get("designerUserId"));
            if (d == null) return Json.fail("该造型师不存在");
            JSONObject o = BookingHandler.designer(d, Json.find("stores", "branchId", d.getString("branchId")), p);
            o.put("supportStatus", mark("supports", p.get("userId"), "designerUserId", d.getString("userId")) == null ? "0" : "1");
            o.put("collectStatus", mark("collects", p.get("userId"), "designerUserId", d.getString("userId")) == null ? "0" : "1");
            return Json.ok(o);
        });
        r.put("PartyBranchInfo/findBranchDetail", (p, f) -> {
            JSONObject s = Json.find("stores", "branchId", p.get("branchId"));
            if (s == null) return Json.fail("该门店不存在");
            JSONObject o = s.clone();
            List<JSONObject> designers = new ArrayList<>();
            for (JSONObject d : Json.list("designers"))
                if (s.getString("branchId").equals(d.getString("branchId"))) designers.add(BookingHandler.designer(d, s, p));
            o.put("designerList", designers);
            o.put("designerCount", String.valueOf(designers.size()));
            return Json.ok(o);
        });
        r.put("PartyBranchInfo/getServicesAndTariff", (p, f) -> {
            String branchId = p.get("branchId");
            if (BookingHandler.empty(branchId)) {
                JSONObject who = Json.find("designers", "userId", p.get("userId"));
                if (who == null) who = AccountHandler.user(p.get("userId"));
                branchId = who == null ? null : who.getString("branchId");
            }
            if (Json.find("stores", "branchId", branchId) == null) return Json.fail("没有找到门店");
            Map<String, JSONObject> kinds = new LinkedHashMap<>();
            for (JSONObject t : Json.list("tariffs")) {
                if (!branchId.equals(t.getString("branchId"))) continue;
                kinds.computeIfAbsent(t.getString("attrName"), k -> Json.obj("attrName", k, "serviceList", new ArrayList<>()))
                        .getJSONArray("serviceList").add(t);
            }
            return Json.ok(new ArrayList<>(kinds.values()));
        });
        r.put("UserDetailInfo/getManager", (p, f) -> {
            JSONObject m = Json.find("managers", "branchId", p.get("branchId"));
            return m == null ? Json.fail("客服不在线") : Json.ok(Json.obj("userId", m.getString("userId"), "name", m.getString("name"), "photo", m.getString("photo")));
        });
        r.put("WorkInfo/findList", (p, f) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject w : Json.where("works", p, "designerUserId"))
                if ("0".equals(w.getString("deleteStatus"))) rows.add(work(w, p.get("userId"), "supporStatus"));
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("WorkInfo/findDetail", (p, f) -> {
            JSONObject w = Json.find("works", "workId", p.get("workId"));
            if (w == null || !"0".equals(w.getString("deleteStatus"))) return Json.fail("该作品已失效");
            JSONObject o = work(w, p.get("userId"), "supportStatus");
            JSONObject d = Json.find("designers", "userId", w.getString("designerUserId"));
            JSONObject s = Json.find("stores", "branchId", d.getString("branchId"));
            o.putAll(Json.obj("designerUserId", d.getString("userId"), "name", d.getString("name"), "level", d.getString("level"),
                    "photo", d.getString("photo"), "branchName", s == null ? "" : s.getString("name")));
            return Json.ok(o);
        });
        r.put("RemarkInfo/findList", (p, f) -> {
            List<JSONObject> rows = Json.where("remarks", p, "designerUserId", "branchId");
            rows.sort(Comparator.comparing((JSONObject o) -> o.getString("remarkTime")).reversed());
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("WorkSupport/addSupport", (p, f) -> mark(p, "supports", "supportNum", true));
        r.put("WorkSupport/cancelSupport", (p, f) -> mark(p, "supports", "supportNum", false));
        r.put("WorkCollect/addCollect", (p, f) -> mark(p, "collects", "collectNum", true));
        r.put("WorkCollect/findCollects", (p, f) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : Json.list("collects")) {
                if (!c.getString("userId").equals(p.get("userId"))) continue;
                if ("2".equals(p.get("type")) && c.containsKey("workId")) {
                    JSONObject w = Json.find("works", "workId", c.getString("workId"));
                    JSONObject o = w == null ? Json.obj("workId", c.getString("workId"), "deleteStatus", "1") : work(w, p.get("userId"), "supportStatus");
                    o.put("collectId", c.getString("collectId"));
                    o.put("collectTime", c.getString("collectTime"));
                    rows.add(o);
                } else if ("1".equals(p.get("type")) && c.containsKey("designerUserId")) {
                    JSONObject d = Json.find("designers", "userId", c.getString("designerUserId"));
                    rows.add(Json.obj("collectId", c.getString("collectId"), "designerUserId", c.getString("designerUserId"),
                            "designerDeleteStatus", d == null ? "1" : "0", "name", d == null ? "" : d.getString("name"),
                            "level", d == null ? "" : d.getString("level"), "photo", d == null ? "" : d.getString("photo"),
                            "avgDesignerRemark", d == null ? "" : d.getString("avgDesignerRemark"), "collectTime", c.getString("collectTime")));
                }
            }
            rows.sort(Comparator.comparing((JSONObject o) -> o.getString("collectTime")).reversed());
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("WorkCollect/deleteCollect", (p, f) -> {
            JSONObject c = Json.find("collects", "collectId", p.get("collectId"));
            if (c == null) return Json.fail("该收藏不存在");
            Json.list("collects").remove(c);
            count(target(c), "collectNum", -1);
            return Json.ok(null);
        });
        r.put("ShareInfo/addSharePic", (p, f) -> {
            String pic = p.get("originalAddress");
            if (BookingHandler.empty(pic)) return Json.fail("没有图片链接");
            for (JSONObject w : Json.list("works"))
                if (("," + w.getString("workImages") + ",").contains("," + pic + ",")) count(w, "shareNum", 1);
            String name = "share_" + Json.newId() + ".html";
            StubServer.FILES.put(name, ("<html><body><img src=\"" + pic + "\"></body></html>").getBytes(StandardCharsets.UTF_8));
            return Json.ok(Json.obj("shareAddress", StubServer.fileUrl(name)));
        });
    }

    /** A work as the lists show it, with the user's like and collect marks (like field named as the caller reads it). */
    static JSONObject work(JSONObject w, String userId, String supportField) {
        JSONObject o = w.clone();
        o.put(supportField, mark("supports", userId, "workId", w.getString("workId")) == null ? "0" : "1");
        o.put("collectStatus", mark("collects", userId, "workId", w.getString("workId")) == null ? "0" : "1");
        return o;
    }

    /** The user's like or collect record of that work or designer, or null. */
    static JSONObject mark(String table, String userId, String field, String id) {
        for (JSONObject m : Json.list(table))
            if (m.getString("userId").equals(userId) && id.equals(m.getString(field))) return m;
        return null;
    }

    /** Adds (or removes) the user's like or collect mark of the work or designer and counts it. */
    static String mark(Map<String, String> p, String table, String counter, boolean add) {
        if (AccountHandler.user(p.get("userId")) == null) return Json.fail("请先登录");
        String field = BookingHandler.empty(p.get("workId")) ? "designerUserId" : "workId";
        JSONObject target = Json.find(field.equals("workId") ? "works" : "designers", field.equals("workId") ? "workId" : "userId", p.get(field));
        if (target == null) return Json.fail(field.equals("workId") ? "该作品已失效" : "该造型师不存在");
        JSONObject m = mark(table, p.get("userId"), field, p.get(field));
        String what = table.equals("supports") ? "赞" : "收藏";
        if (add && m != null) return Json.fail("您已经" + what + "过了");
        if (!add && m == null) return Json.fail("您还没有" + what + "过");
        if (add) Json.add(table, table.equals("supports") ? "supportId" : "collectId",
                Json.obj("userId", p.get("userId"), "type", p.get("type"), field, p.get(field), table.equals("supports") ? "supportTime" : "collectTime", Json.now()));
        else Json.list(table).remove(m);
        count(target, counter, add ? 1 : -1);
        return Json.ok(Json.obj(counter, target.getString(counter)));
    }

    /** The work or designer a like or collect record points at, or null. */
    static JSONObject target(JSONObject m) {
        return m.containsKey("workId") ? Json.find("works", "workId", m.getString("workId")) : Json.find("designers", "userId", m.getString("designerUserId"));
    }

    static void count(JSONObject o, String counter, int by) {
        if (o != null) o.put(counter, String.valueOf(Math.max(0, o.getIntValue(counter) + by)));
    }
}
