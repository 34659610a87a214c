// Part of the backend stand-in (see StubServer): the account endpoints (version, check code,
// register, log in, password, profile, push id, brand, banners, feedback, daily sign-in).
// A user's id is the mobile number the user registered with.
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Registers the account actions under their paths. Each handler reads the parameter map p and the
 * file map f, changes the Json tables, and answers through Json.ok or Json.fail. A user is looked
 * up by id first, then by mobile number, and user records sent back to the app go through open,
 * which strips the password from a clone. register also builds the update packages, small zip
 * files stored in StubServer.FILES under their file names.
 */
public class AccountHandler {
    static final Random RANDOM = new Random();

    static void register(Map<String, StubServer.Action> r) {
        for (JSONObject v : Json.list("clientVersions")) StubServer.FILES.put(v.getString("file"), apk(v.getString("version")));
        r.put("ClientVersion/findByClientType", (p, f) -> {
            JSONObject v = Json.find("clientVersions", "clientType", p.get("clientType"));
            if (v == null) return Json.fail("没有该客户端的版本信息");
            int size = StubServer.FILES.get(v.getString("file")).length;
            return Json.ok(Json.obj("clientType", v.getString("clientType"), "version", v.getString("version"),
                    "fileSize", String.format("%.1fKB", size / 1024.0), "message", v.getString("message"),
                    "forceUpdate", v.getString("forceUpdate"), "url", StubServer.fileUrl(v.getString("file"))));
        });
        r.put("CheckCode/getCheckCode", (p, f) -> {
            String code = String.format("%04d", RANDOM.nextInt(10000));
            Json.list("checkCodes").removeIf(c -> c.getString("mobile").equals(p.get("mobile")));
            Json.add("checkCodes", null, Json.obj("mobile", p.get("mobile"), "code", code, "createTime", Json.now()));
            return Json.ok(Json.obj("mobile", p.get("mobile"), "code", code));
        });
        r.put("User/checkMobileRegisted", (p, f) -> Json.ok(user(p.get("mobile")) != null ? "0" : "1"));
        r.put("User/appReg", (p, f) -> {
            String mobile = p.get("userId");
            if (user(mobile) != null) return Json.fail("该手机号已被注册");
            JSONObject u = Json.add("users", null, Json.obj("userId", mobile, "mobile", mobile, "password", p.get("password"),
                    "groupCode", p.get("groupCode"), "name", "", "nickName", mobile, "photo", "", "gender", "",
                    "systemId", mobile, "bindingStatus", "0", "rongToken", mobile, "branchId", "",
                    "integralBalance", 0, "integralTotal", 0, "createTime", Json.now()));
            return Json.ok(open(u));
        });
        r.put("User/appLogin", (p, f) -> {
            JSONObject u = user(p.get("userId"));
            if (u == null) return Json.fail("该手机号未注册");
            if (!u.getString("password").equals(p.get("password"))) return Json.fail("密码错误");
            return Json.ok(open(u));
        });
        r.put("User/resetPassword", (p, f) -> {
            JSONObject u = user(p.get("mobile"));
            if (u == null) return Json.fail("该手机号未注册");
            u.put("password", p.get("password"));
            return Json.ok(null);
        });
        r.put("User/appEdit", (p, f) -> {
            JSONObject u = user(p.get("userId"));
            if (u == null) return Json.fail("用户不存在");
            JSONObject other = user(p.get("mobile"));
            if (other != null && other != u) return Json.fail("该手机号已被注册");
            for (String k : new String[]{"name", "nickName", "mobile", "gender", "photo"}) if (p.containsKey(k)) u.put(k, p.get(k));
            if (!f.isEmpty()) u.put("photo", f.values().iterator().next().get(0));
            return Json.ok(open(u));
        });
        r.put("User/appEditPassword", (p, f) -> {
            JSONObject u = user(p.get("userId"));
            if (u == null) return Json.fail("用户不存在");
            if (!u.getString("password").equals(p.get("oldPassword"))) return Json.fail("原密码错误");
            u.put("password", p.get("newPassword"));
            return Json.ok(null);
        });
        r.put("mall/changePayPwdForUser", (p, f) -> {
            JSONObject u = user(p.get("userId"));
            if (u == null) return Json.fail("用户不存在");
            String old = u.containsKey("payPassword") ? u.getString("payPassword") : "111111";
            if (!old.equals(p.get("oldPassword"))) return Json.fail("原支付密码错误");
            u.put("payPassword", p.get("newPassword"));
            return Json.ok(null);
        });
        r.put("User/cleanJpushRegId", (p, f) -> {
            JSONObject u = user(p.get("userId"));
            if (u == null) return Json.fail("用户不存在");
            u.remove("registrationId");
            return Json.ok(null);
        });
        r.put("User/setRegistrationId", (p, f) -> {
            JSONObject u = user(p.get("userId"));
            if (u == null) return Json.fail("用户不存在");
            u.put("registrationId", p.get("registrationId"));
            return Json.ok(null);
        });
        r.put("Group/findByGroupCode", (p, f) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : Json.list("groups")) if (g.getString("groupCode").equals(p.get("groupBCode"))) rows.add(g);
            return Json.ok(Json.page(rows, p, 1));
        });
        r.put("Bannel/findBranchBannels", (p, f) -> Json.ok(Json.where("bannels", p, "groupCode", "equipmentType")));
        r.put("Feedback/add", (p, f) -> Json.ok(Json.add("feedbacks", "feedbackId", Json.obj(
                "userSystemId", p.getOrDefault("userSystemId", p.get("userId")),
                "feedbackDescription", p.getOrDefault("feedbackDescription", p.get("content")),
                "feedbackTime", Json.now()))));
        r.put("Feedback/findFeedbacks", (p, f) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : Json.list("feedbacks")) if (b.getString("userSystemId").equals(p.get("userSystemId"))) rows.add(b);
            Collections.reverse(rows);
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("member/addCheckinsInfoAndReturnIntegral", (p, f) -> {
            JSONObject u = user(p.get("userId"));
            if (u == null) return Json.fail("用户不存在");
            String today = LocalDate.now().toString();
            for (JSONObject c : Json.list("checkins"))
                if (c.getString("userId").equals(u.getString("userId")) && c.getString("date").equals(today)) return Json.fail("今天已经签到过了");
            JSONObject g = Json.find("groups", "groupCode", u.getString("groupCode"));
            int integral = g == null ? 0 : g.getIntValue("checkinIntegral");
            u.put("integralBalance", u.getIntValue("integralBalance") + integral);
            u.put("integralTotal", u.getIntValue("integralTotal") + integral);
            Json.add("checkins", null, Json.obj("userId", u.getString("userId"), "date", today, "integral", integral));
            return Json.ok(Json.obj("integral", integral, "integralBalance", u.getIntValue("integralBalance")));
        });
    }

    /** The user whose id or mobile number this is. */
    public static JSONObject user(String idOrMobile) {
        JSONObject u = Json.find("users", "userId", idOrMobile);
        return u != null ? u : Json.find("users", "mobile", idOrMobile);
    }

    /** The user as the app sees it: without the password. */
    static JSONObject open(JSONObject u) {
        JSONObject o = u.clone();
        o.remove("password");
        return o;
    }

    /** The update package named by a version record: a small zip holding the version. */
    static byte[] apk(String version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(version.getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
