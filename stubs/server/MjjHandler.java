// Part of the backend stand-in (see StubServer): the photo sharing (mjj) endpoints. Photos with
// their pictures and tags (type 1 label, 2 store, 3 designer, placed at fractions of the picture side),
// likes and comments (savePhotoRemark type 1 / 0), follows between people (ConcernedInfo) and of tags
// (UserAttentionInfo), deleting one's own photo, picture upload and posting.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MjjHandler {

    static void register(Map<String, StubServer.Action> r) {
        r.put("PhotoInfo/findPhotoInfos", (p, f) -> {
            String viewer = p.get("userId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject ph : live())
                if (!"2".equals(p.get("type")) || follows(viewer, ph.getString("createOperator"))) rows.add(tag(ph, viewer));
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("PhotoInfo/recommendUserFromSystem", (p, f) -> {
            String viewer = p.get("userId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject ph : live()) {
                String author = ph.getString("createOperator");
                if (!author.equals(viewer) && !follows(viewer, author)) rows.add(tag(ph, viewer));
            }
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("PhotoInfo/findPhotoInfosByInfoId", (p, f) -> {
            JSONObject ph = photo(p.get("infoId"));
            return Json.ok(ph == null ? null : detail(ph, p.get("userId")));
        });
        r.put("PhotoInfo/findPhotoInfosByUserId", (p, f) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject ph : live())
                if (ph.getString("createOperator").equals(p.get("userId"))) {
                    JSONArray pics = ph.getJSONArray("pics");
                    rows.add(Json.obj("infoId", ph.getString("infoId"), "picCount", String.valueOf(pics.size()),
                            "picFile", pics.getJSONObject(0).getString("picFile")));
                }
            return Json.ok(rows);
        });
        r.put("PhotoInfo/savePhotoInfoDeleteStatus", (p, f) -> {
            JSONObject ph = photo(p.get("infoId"));
            if (ph == null) return Json.fail("动态已删除");
            ph.put("deleteStatus", p.getOrDefault("deleteStatus", "1"));
            return Json.ok(null);
        });
        r.put("PhotoInfo/savePhotoRemark", (p, f) -> {
            String user = p.get("userId");
            JSONObject ph = photo(p.get("infoId"));
            if (ph == null) return Json.fail("动态已删除");
            if (blank(user)) return Json.fail("请先登录");
            if ("1".equals(p.get("type"))) {
                if (liked(ph, user)) return Json.fail("已点赞");
                Json.add("mjjRemarks", null, Json.obj("infoId", ph.getString("infoId"), "userId", user, "type", "1",
                        "content", "", "remarkTime", Json.now()));
                return Json.ok(Json.obj("totalLike", String.valueOf(remarks(ph, "1").size())));
            }
            if (blank(p.get("content"))) return Json.fail("评论内容不能为空");
            Json.add("mjjRemarks", null, Json.obj("infoId", ph.getString("infoId"), "userId", user, "type", "0",
                    "content", p.get("content"), "remarkTime", Json.now()));
            return Json.ok(Json.obj("totalReview", String.valueOf(remarks(ph, "0").size())));
        });
        r.put("PhotoInfo/findPhotoSupports", (p, f) -> {
            JSONObject ph = photo(p.get("infoId"));
            if (ph == null) return Json.fail("动态已删除");
            return Json.ok(supports(ph, p.get("userId")));
        });
        r.put("PhotoInfo/searchPhotoTags", (p, f) -> {
            String k = p.getOrDefault("keyword", "");
            Set<String> labels = new LinkedHashSet<>();
            for (JSONObject ph : live())
                for (Object pic : ph.getJSONArray("pics"))
                    for (Object c : ((JSONObject) pic).getJSONArray("contentList")) {
                        JSONObject t = (JSONObject) c;
                        if ("1".equals(t.getString("type")) && t.getString("content").contains(k)) labels.add(t.getString("content"));
                    }
            List<JSONObject> stores = new ArrayList<>();
            for (JSONObject s : Json.list("stores"))
                if (s.getString("name").contains(k)) stores.add(Json.obj("branchId", s.getString("branchId"), "branchName", s.getString("name")));
            List<JSONObject> designers = new ArrayList<>();
            for (JSONObject d : Json.list("designers"))
                if (d.getString("name").contains(k)) {
                    JSONObject s = Json.find("stores", "branchId", d.getString("branchId"));
                    designers.add(Json.obj("designerUserId", d.getString("userId"), "designerName", d.getString("name"),
                            "designerPhoto", d.getString("photo"), "branchName", s == null ? "" : s.getString("name"), "recommend", false));
                }
            return Json.ok(Json.obj("labels", labels, "stores", stores, "designers", designers));
        });
        r.put("Common/picUpload", (p, f) -> {
            List<String> urls = f.get("picFile");
            if (urls == null || urls.isEmpty()) return Json.fail("请选择图片");
            return Json.ok(Json.obj("mappingAddress", urls.get(0)));
        });
        r.put("PhotoInfo/savePhotoInfo", (p, f) -> {
            if (blank(p.get("userId"))) return Json.fail("请先登录");
            JSONArray files = JSON.parseArray(p.getOrDefault("picFiles", "[]"));
            if (files.isEmpty()) return Json.fail("请选择照片");
            JSONArray pics = new JSONArray();
            for (Object u : files) pics.add(Json.obj("picFile", u, "contentList", new JSONArray()));
            JSONObject ph = Json.add("mjjPhotos", "infoId", Json.obj("createOperator", p.get("userId"),
                    "photoMessage", p.getOrDefault("photoMessage", ""), "createDateTime", Json.now(), "deleteStatus", "0", "pics", pics));
            return Json.ok(Json.obj("infoId", ph.getString("infoId")));
        });
        r.put("ConcernedInfo/addConcernedInfo", (p, f) -> {
            String fan = p.get("fansId"), to = p.get("beConcernedId");
            if (blank(fan) || blank(to)) return Json.fail("请先登录");
            if (fan.equals(to)) return Json.fail("不能关注自己");
            if (follows(fan, to)) return Json.fail("已关注");
            Json.add("mjjConcerns", null, Json.obj("fansId", fan, "beConcernedId", to));
            return Json.ok(null);
        });
        r.put("ConcernedInfo/cancellationConcernedInfo", (p, f) -> {
            String fan = p.get("fansId"), to = p.get("beConcernedId");
            if (!follows(fan, to)) return Json.fail("未关注");
            Json.list("mjjConcerns").removeIf(c -> fan.equals(c.getString("fansId")) && to.equals(c.getString("beConcernedId")));
            return Json.ok(null);
        });
        r.put("UserAttentionInfo/findUserAttentionInfos", (p, f) -> {
            String[] key = tagKey(p);
            if (key == null) return Json.fail("标签不存在");
            String viewer = p.get("userId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject ph : live()) if (hasTag(ph, key)) rows.add(tag(ph, viewer));
            p.put("pageSize", "2");
            JSONObject page = Json.page(rows, p, 0);
            int fanCount = 0;
            for (JSONObject t : Json.list("mjjTagFollows"))
                if (key[0].equals(t.getString("kind")) && key[1].equals(t.getString("value"))) fanCount++;
            String fans = String.valueOf(fanCount);
            String follow = tagFollowed(viewer, key) ? "1" : "0";
            String uses = String.valueOf(rows.size());
            JSONObject head = Json.obj("followStatus", follow, "infoList", page.get("pageItems"));
            if (key[0].equals("label")) {
                head.putAll(Json.obj("labelFansCount", fans, "labelUseCount", uses, "labelFollowStatus", follow));
            } else if (key[0].equals("branchId")) {
                JSONObject s = Json.find("stores", "branchId", key[1]);
                head.putAll(Json.obj("fansCount", fans, "branchUseCount", uses, "memo", s == null ? "" : s.getString("address"),
                        "mainPhoto", s == null ? "" : s.getString("mainPhoto"), "operationStatus", s == null ? "" : s.getString("operationStatus")));
            } else {
                JSONObject d = Json.find("designers", "userId", key[1]);
                head.putAll(Json.obj("designerUserId", key[1], "designerFansCount", fans, "designerUseCount", uses,
                        "designerMemo", d == null ? "" : d.getString("memo"), "designerFollowStatus", follow,
                        "designerPhoto", d == null ? "" : d.getString("photo"), "operationStatus", d == null ? "" : d.getString("operationStatus")));
            }
            List<JSONObject> items = new ArrayList<>();
            items.add(head);
            page.put("pageItems", items);
            return Json.ok(page);
        });
        r.put("UserAttentionInfo/saveUserAttentionInfo", (p, f) -> {
            String[] key = tagKey(p);
            if (blank(p.get("userId"))) return Json.fail("请先登录");
            if (key == null) return Json.fail("标签不存在");
            if (tagFollowed(p.get("userId"), key)) return Json.fail("已关注");
            Json.add("mjjTagFollows", null, Json.obj("userId", p.get("userId"), "kind", key[0], "value", key[1]));
            return Json.ok(null);
        });
    }

    /** A deep copy, so that no record is written twice in one reply (fastjson would write a "$ref"). */
    static JSONArray copy(JSONArray a) {
        return JSON.parseArray(a.toJSONString());
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Photos not deleted, newest first. */
    static List<JSONObject> live() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ph : Json.list("mjjPhotos")) if (!"1".equals(ph.getString("deleteStatus"))) out.add(ph);
        out.sort(Comparator.comparing((JSONObject ph) -> ph.getString("createDateTime")).reversed());
        return out;
    }

    static JSONObject photo(String infoId) {
        JSONObject ph = Json.find("mjjPhotos", "infoId", infoId);
        return ph == null || "1".equals(ph.getString("deleteStatus")) ? null : ph;
    }

    /** A person: a customer (users), a designer, or a poster of the seed photos (mjjUsers). */
    static JSONObject person(String id) {
        JSONObject u = Json.find("users", "userId", id);
        if (u != null) return Json.obj("name", u.getString("nickName"), "photo", u.getString("photo"), "gender", u.getString("gender"), "role", "", "level", "0");
        JSONObject d = Json.find("designers", "userId", id);
        if (d != null) return Json.obj("name", d.getString("name"), "photo", d.getString("photo"), "gender", d.getString("gender"), "role", d.getString("level"), "level", "1");
        u = Json.find("mjjUsers", "userId", id);
        if (u != null) return Json.obj("name", u.getString("nickName"), "photo", u.getString("photo"), "gender", u.getString("gender"), "role", "", "level", "0");
        return Json.obj("name", id, "photo", "", "gender", "", "role", "", "level", "0");
    }

    static boolean follows(String fan, String to) {
        if (blank(fan)) return false;
        for (JSONObject c : Json.list("mjjConcerns"))
            if (fan.equals(c.getString("fansId")) && to.equals(c.getString("beConcernedId"))) return true;
        return false;
    }

    /** The viewer's follow state toward a person: 2 each other, 1 the viewer follows, 0 not. */
    static String followStatus(String viewer, String to) {
        if (!follows(viewer, to)) return "0";
        return follows(to, viewer) ? "2" : "1";
    }

    static List<JSONObject> remarks(JSONObject ph, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : Json.list("mjjRemarks"))
            if (ph.getString("infoId").equals(r.getString("infoId")) && type.equals(r.getString("type"))) out.add(r);
        return out;
    }

    static boolean liked(JSONObject ph, String user) {
        for (JSONObject r : remarks(ph, "1")) if (r.getString("userId").equals(user)) return true;
        return false;
    }

    /** A photo as a list item (MJJPhotosTag): its first picture and that picture's tags. */
    static JSONObject tag(JSONObject ph, String viewer) {
        String author = ph.getString("createOperator");
        JSONObject who = person(author);
        JSONObject pic = ph.getJSONArray("pics").getJSONObject(0);
        return Json.obj("infoId", ph.getString("infoId"), "supportStatus", liked(ph, viewer) ? "1" : "0",
                "totalLike", String.valueOf(remarks(ph, "1").size()), "totalReview", String.valueOf(remarks(ph, "0").size()),
                "followStatus", followStatus(viewer, author), "createOperator", author, "createOperateName", who.getString("name"),
                "photo", who.getString("photo"), "role", who.getString("role"), "picFile", pic.getString("picFile"),
                "createDateTime", ph.getString("createDateTime"), "authenticationLevel", who.getString("level"),
                "gender", who.getString("gender"), "contentList", copy(pic.getJSONArray("contentList")));
    }

    static List<JSONObject> supports(JSONObject ph, String viewer) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : remarks(ph, "1")) {
            JSONObject who = person(r.getString("userId"));
            out.add(0, Json.obj("supportUserId", r.getString("userId"), "supportName", who.getString("name"),
                    "supportPhoto", who.getString("photo"), "remarkTime", r.getString("remarkTime"),
                    "followStatus", followStatus(viewer, r.getString("userId"))));
        }
        return out;
    }

    /** A photo's detail (MJJPhotosDetailInfo): all pictures, comments oldest first, likers newest first. */
    static JSONObject detail(JSONObject ph, String viewer) {
        JSONObject o = tag(ph, viewer);
        o.put("photoMessage", ph.getString("photoMessage"));
        o.put("photoIdList", copy(ph.getJSONArray("pics")));
        List<JSONObject> remarks = new ArrayList<>();
        for (JSONObject r : remarks(ph, "0")) {
            JSONObject who = person(r.getString("userId"));
            remarks.add(Json.obj("remarkUserId", r.getString("userId"), "remarkName", who.getString("name"),
                    "remarkPhoto", who.getString("photo"), "remarkTime", r.getString("remarkTime"), "content", r.getString("content")));
        }
        o.put("remarkList", remarks);
        o.put("supportList", supports(ph, viewer));
        return o;
    }

    /** The tag a request names: {kind, value} for label, branchId or designerUserId. */
    static String[] tagKey(Map<String, String> p) {
        for (String k : new String[]{"label", "branchId", "designerUserId"}) if (!blank(p.get(k))) return new String[]{k, p.get(k)};
        return null;
    }

    static boolean hasTag(JSONObject ph, String[] key) {
        String type = key[0].equals("label") ? "1" : key[0].equals("branchId") ? "2" : "3";
        for (Object pic : ph.getJSONArray("pics"))
            for (Object c : ((JSONObject) pic).getJSONArray("contentList")) {
                JSONObject t = (JSONObject) c;
                if (type.equals(t.getString("type")) && key[1].equals(type.equals("2") ? t.getString("branchId") : t.getString("content"))) return true;
            }
        return false;
    }

    static boolean tagFollowed(String user, String[] key) {
        if (blank(user)) return false;
        for (JSONObject t : Json.list("mjjTagFollows"))
            if (user.equals(t.getString("userId")) && key[0].equals(t.getString("kind")) && key[1].equals(t.getString("value"))) return true;
        return false;
    }
}
