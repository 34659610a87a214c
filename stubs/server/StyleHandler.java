// Part of the backend stand-in (see StubServer): style requests ("我要造型", MyModel/*). A customer
// posts a photo with a message and a range (distance in metres, or cityStatus=1 for the city);
// designers' proposals (designs) hang on the request; the owner accepts one or deletes the request.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StyleHandler {

    static void register(Map<String, StubServer.Action> r) {
        r.put("MyModel/getMyModelingList", (p, f) -> {
            String viewer = p.get("userId");
            boolean own = "2".equals(p.get("listType"));
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> all = Json.list("myModels");
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject m = all.get(i);
                if (own && !m.getString("userId").equals(viewer)) continue;
                JSONObject row = head(m);
                row.put("modelId", m.getString("modelId"));
                row.put("userId", m.getString("userId"));
                row.put("flag", m.getString("userId").equals(viewer));
                rows.add(row);
            }
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("MyModel/getMyModelDetailsByModelId", (p, f) -> {
            JSONObject m = Json.find("myModels", "modelId", p.get("modelId"));
            if (m == null) return Json.fail("该造型已删除");
            JSONObject data = head(m);
            JSONArray list = new JSONArray();
            for (Object o : m.getJSONArray("designs")) {
                JSONObject d = (JSONObject) o;
                JSONObject designer = Json.find("designers", "userId", d.getString("designerUserId"));
                JSONObject store = Json.find("stores", "branchId", designer.getString("branchId"));
                JSONObject row = new JSONObject(true);
                row.putAll(d);
                row.put("designerName", designer.getString("name"));
                row.put("designerPhoto", designer.getString("photo"));
                row.put("operationStatus", designer.getString("operationStatus"));
                row.put("branchId", store.getString("branchId"));
                row.put("branchName", store.getString("name"));
                row.put("city", store.getString("city"));
                row.put("latitude", store.getDoubleValue("latitude"));
                row.put("longitude", store.getDoubleValue("longitude"));
                list.add(row);
            }
            data.put("designList", list);
            return Json.ok(data);
        });
        r.put("MyModel/setModelingRefusalStatus", (p, f) -> {
            JSONObject m = Json.find("myModels", "modelId", p.get("modelId"));
            if (m == null) return Json.fail("该造型已删除");
            JSONObject chosen = null;
            for (Object o : m.getJSONArray("designs")) {
                JSONObject d = (JSONObject) o;
                if (d.getIntValue("designerRefusal") == 1) return Json.fail("已采纳某造型师方案");
                if (d.getString("designerUserId").equals(p.get("designerUserId"))) chosen = d;
            }
            if (chosen == null) return Json.fail("该造型师没有提交方案");
            chosen.put("designerRefusal", 1);
            m.put("status", 2);
            // accepted: the design is saved among the customer's hairstyles (我的发型)
            JSONObject designer = Json.find("designers", "userId", chosen.getString("designerUserId"));
            Json.add("hairstyles", null, Json.obj("id", Long.parseLong(Json.newId()), "userId", m.getString("userId"),
                    "website", chosen.getString("designerModelingPhoto1"), "branchId", designer.getString("branchId"),
                    "designerUserId", designer.getString("userId"), "remarks", chosen.getString("designerMassage"),
                    "addTime", Json.now()));
            return Json.ok(null);
        });
        r.put("MyModel/deleteMyModel", (p, f) -> {
            JSONObject m = Json.find("myModels", "modelId", p.get("modelId"));
            if (m == null) return Json.fail("该造型已删除");
            Json.list("myModels").remove(m);
            return Json.ok(null);
        });
        r.put("MyModel/addMyModel", (p, f) -> {
            List<String> pic = f.get("userPhoto");
            String message = p.getOrDefault("message", "");
            if (MjjHandler.blank(p.get("userId"))) return Json.fail("请先登录");
            if (pic == null || pic.isEmpty()) return Json.fail("请选择图片");
            if (MjjHandler.blank(p.get("distance")) && !"1".equals(p.get("cityStatus"))) return Json.fail("请选择范围");
            if (message.length() > 64) return Json.fail("留言不能超过64个字");
            JSONObject m = Json.add("myModels", "modelId", Json.obj("userId", p.get("userId"), "userPhoto", pic.get(0),
                    "message", message, "distance", p.getOrDefault("distance", ""), "cityStatus", p.getOrDefault("cityStatus", "0"),
                    "longitude", p.get("longitude"), "latitude", p.get("latitude"), "status", 1, "addTime", Json.now(),
                    "designs", new JSONArray()));
            return Json.ok(Json.obj("modelId", m.getString("modelId")));
        });
    }

    /** What both the list and the details show of a request: the poster, the picture, the state. */
    static JSONObject head(JSONObject m) {
        JSONObject who = MjjHandler.person(m.getString("userId"));
        return Json.obj("name", who.getString("name"), "photo", who.getString("photo"), "status", m.getIntValue("status"),
                "addTime", m.getString("addTime"), "userPhoto", m.getString("userPhoto"), "message", m.getString("message"));
    }
}
