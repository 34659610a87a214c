// Part of the backend stand-in (see StubServer): booking. Cities (from the stores), stores,
// designers, a store's services, a day's free and busy slots, appointments (book, rebook, list,
// detail, cancel) and the review of a finished appointment.
// Appointment status: 1 booked, 2 in service, 3 done, 4 expired, 5 cancelled, 6 designer absent.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BookingHandler {
    /** The slots a store takes bookings for, every day. */
    static final String[] SLOTS = {"10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00"};
    /** queryList type 1: the appointments still to come; type 2: the others. */
    static final List<String> OPEN = Arrays.asList("1", "2", "6");

    static void register(Map<String, StubServer.Action> r) {
        r.put("PartyBranchInfo/findCityByGroupCode", (p, f) -> {
            Set<String> cities = new LinkedHashSet<>();
            for (JSONObject s : Json.where("stores", p, "groupCode")) cities.add(s.getString("city"));
            return Json.ok(cities);
        });
        r.put("PartyBranchInfo/findBranch", (p, f) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject s : Json.where("stores", p, "groupCode", "city")) {
                if (!matches(p.get("keyword"), s.getString("name"), s.getString("address"))) continue;
                JSONObject o = s.clone();
                o.put("distance", distance(p, s));
                rows.add(o);
            }
            sort(rows, p.get("type"), "avgComRemark");
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("StyleDesigner/findDesignerList", (p, f) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : Json.where("designers", p, "groupCode", "branchId")) {
                JSONObject s = Json.find("stores", "branchId", d.getString("branchId"));
                if (s == null || !empty(p.get("city")) && !p.get("city").equals(s.getString("city"))) continue;
                if (!matches(p.get("keyword"), d.getString("name"), s.getString("name"))) continue;
                rows.add(designer(d, s, p));
            }
            sort(rows, p.get("type"), "avgDesignerRemark");
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("ConfigInfo/findByBranch", (p, f) -> Json.ok(Json.page(Json.where("services", p, "branchId"), p, 0)));
        r.put("PartyBranchInfo/queryBusyFree", (p, f) -> {
            int designers = Math.max(1, Json.where("designers", p, "branchId").size());
            List<JSONObject> slots = new ArrayList<>();
            for (String t : SLOTS) slots.add(Json.obj("timePoint", t, "busy", booked(p.get("branchId"), null, p.get("date") + " " + t) >= designers ? 1 : 0));
            return Json.ok(slots);
        });
        r.put("StyleDesigner/queryBusyFree", (p, f) -> {
            if (Json.find("designers", "userId", p.get("userId")) == null) return Json.fail("该造型师不存在");
            List<JSONObject> slots = new ArrayList<>();
            for (String t : SLOTS) slots.add(Json.obj("timePoint", t, "busy", booked(null, p.get("userId"), p.get("date") + " " + t) > 0 ? 1 : 0));
            return Json.ok(slots);
        });
        r.put("Appointment/appoint", (p, f) -> appoint(p));
        r.put("Appointment/reAppoint", (p, f) -> {
            JSONObject old = Json.find("appointments", "appointmentId", p.get("appointmentId"));
            if (old == null || !old.getString("userId").equals(p.get("userId"))) return Json.fail("该预约不存在");
            String reply = appoint(p);
            if (reply.startsWith("{\"status\":200") && (old.getString("status").equals("1") || old.getString("status").equals("6"))) old.put("status", "5");
            return reply;
        });
        r.put("Appointment/queryList", (p, f) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : Json.where("appointments", p, "groupCode", "userId"))
                if (OPEN.contains(a.getString("status")) == !"2".equals(p.get("type"))) rows.add(a);
            rows.sort(Comparator.comparing(a -> a.getString("arriveTime")));
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("Appointment/queryDetail", (p, f) -> {
            JSONObject a = Json.find("appointments", "appointmentId", p.get("appointmentId"));
            return a == null ? Json.fail("该预约不存在") : Json.ok(a);
        });
        r.put("Appointment/editAppoint", (p, f) -> {
            JSONObject a = Json.find("appointments", "appointmentId", p.get("appointmentId"));
            if (a == null || !a.getString("userId").equals(p.get("userId"))) return Json.fail("该预约不存在");
            if (!"5".equals(p.get("status"))) return Json.fail("不支持的操作");
            if (!a.getString("status").equals("1") && !a.getString("status").equals("6")) return Json.fail("该预约已无法取消");
            a.put("status", "5");
            return Json.ok(a);
        });
        r.put("RemarkInfo/addServiceRemark", (p, f) -> {
            JSONObject a = Json.find("appointments", "appointmentId", p.get("appointmentId"));
            if (a == null || !a.getString("userId").equals(p.get("userId"))) return Json.fail("该预约不存在");
            if (!"3".equals(a.getString("status"))) return Json.fail("服务完成后才能评价");
            if (!"0".equals(a.getString("remarkStatus"))) return Json.fail("该预约已评价");
            for (String k : new String[]{"comRemark", "envRemark", "serRemark", "designerRemark", "content"})
                if (empty(p.get(k))) return Json.fail("请完成评分和评论");
            JSONObject u = AccountHandler.user(p.get("userId"));
            a.put("remarkStatus", "1");
            return Json.ok(Json.add("remarks", "remarkId", Json.obj("type", p.get("type"), "appointmentId", a.getString("appointmentId"),
                    "branchId", a.getString("branchId"), "designerUserId", a.getString("designerUserId"), "userId", a.getString("userId"),
                    "name", u == null ? "" : u.getString("nickName"), "photo", u == null ? "" : u.getString("photo"),
                    "content", p.get("content"), "comRemark", p.get("comRemark"), "envRemark", p.get("envRemark"),
                    "serRemark", p.get("serRemark"), "designerRemark", p.get("designerRemark"),
                    "images", String.join(",", f.getOrDefault("images", new ArrayList<>())), "remarkTime", Json.now())));
        });
    }

    /** Books the store (and designer) at arriveTime ("yyyy-MM-dd HH:mm") if that slot is free. */
    static String appoint(Map<String, String> p) {
        JSONObject s = Json.find("stores", "branchId", p.get("branchId"));
        if (s == null) return Json.fail("请选择门店");
        String time = p.get("arriveTime");
        if (empty(time) || !Arrays.asList(SLOTS).contains(time.substring(time.length() - 5))) return Json.fail("请选择到店时间");
        if (time.compareTo(Json.now()) < 0) return Json.fail("该时间已过，请选择其他时间");
        JSONObject d = null;
        if (!empty(p.get("designerUserId"))) {
            d = Json.find("designers", "userId", p.get("designerUserId"));
            if (d == null || !d.getString("branchId").equals(s.getString("branchId"))) return Json.fail("该造型师不在此门店");
            if (booked(null, d.getString("userId"), time) > 0) return Json.fail("该时段已被预约，请选择其他时间");
        } else if (booked(s.getString("branchId"), null, time) >= Math.max(1, Json.where("designers", p, "branchId").size())) {
            return Json.fail("该时段已约满，请选择其他时间");
        }
        JSONObject u = AccountHandler.user(p.get("userId"));
        String id = Json.newId();
        return Json.ok(Json.add("appointments", null, Json.obj("appointmentId", id, "reservationNumber", "YY" + id,
                "groupCode", p.get("groupCode"), "userId", p.get("userId"), "userName", u == null ? "" : u.getString("nickName"),
                "city", s.getString("city"), "branchId", s.getString("branchId"), "branchName", s.getString("name"),
                "designerUserId", d == null ? "" : d.getString("userId"), "designerName", d == null ? "" : d.getString("name"),
                "arriveTime", time, "serviceItem", p.getOrDefault("serviceItem", ""), "reservationMessage", p.getOrDefault("reservationMessage", ""),
                "status", "1", "remarkStatus", "0", "monetary", "", "accountType", "", "consumptonDetails", new ArrayList<>(),
                "createTime", Json.now())));
    }

    /** How many booked appointments the store or the designer has at that time. */
    static int booked(String branchId, String designerUserId, String time) {
        int n = 0;
        for (JSONObject a : Json.list("appointments"))
            if ("1".equals(a.getString("status")) && time.equals(a.getString("arriveTime"))
                    && (branchId == null || branchId.equals(a.getString("branchId")))
                    && (designerUserId == null || designerUserId.equals(a.getString("designerUserId")))) n++;
        return n;
    }

    /** The designer as the lists show it: with the store's name and city and the distance to it. */
    public static JSONObject designer(JSONObject d, JSONObject store, Map<String, String> p) {
        JSONObject o = d.clone();
        o.put("branchName", store.getString("name"));
        o.put("city", store.getString("city"));
        o.put("distance", distance(p, store));
        return o;
    }

    /** Whole kilometres from the caller's longitude/latitude to the store, or "" when the caller sent none. */
    static String distance(Map<String, String> p, JSONObject s) {
        double lon, lat;
        try {
            lon = Double.parseDouble(p.get("longitude"));
            lat = Double.parseDouble(p.get("latitude"));
        } catch (Exception e) {
            return "";
        }
        if (lon == 0 && lat == 0) return "";
        double x = Math.toRadians(s.getDoubleValue("longitude") - lon) * Math.cos(Math.toRadians(lat));
        double y = Math.toRadians(s.getDoubleValue("latitude") - lat);
        return String.valueOf(Math.round(6371 * Math.sqrt(x * x + y * y)));
    }

    /** type "2": nearest first; otherwise best rated first. */
    static void sort(List<JSONObject> rows, String type, String rating) {
        if ("2".equals(type)) rows.sort(Comparator.comparingDouble(o -> o.getString("distance").isEmpty() ? 0 : Double.parseDouble(o.getString("distance"))));
        else rows.sort(Comparator.comparingDouble((JSONObject o) -> o.getDoubleValue(rating)).reversed());
    }

    static boolean matches(String keyword, String... texts) {
        if (empty(keyword)) return true;
        for (String t : texts) if (t != null && t.contains(keyword)) return true;
        return false;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
