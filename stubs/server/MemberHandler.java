// Part of the backend stand-in (see StubServer): the account, wallet and member endpoints (balances,
// recharge, M-beans, coupons, member cards and their transactions, card purchases, service records,
// invitation code, a manager's customers). A recharge is recorded unpaid and leaves the balance as it is.
package server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MemberHandler {

    static void register(Map<String, StubServer.Action> r) {
        r.put("member/indexMyAccount", (p, f) -> {
            JSONObject u = AccountHandler.user(p.get("userId"));
            if (u == null) return Json.fail("用户不存在");
            String id = u.getString("userId");
            int balanceCards = 0, serviceCards = 0;
            for (JSONObject c : cards(id)) if ("1".equals(c.getString("type"))) serviceCards++; else balanceCards++;
            int coupons = 0;
            for (JSONObject c : rows("coupons", "userId", id)) if ("0".equals(couponStatus(c))) coupons++;
            return Json.ok(Json.obj("walletBalance", wallet(id).getString("walletBalance"),
                    "balanceAvailable", balanceCards, "serviceAvailable", serviceCards,
                    "integralBalance", u.getIntValue("integralBalance"), "integralTotal", u.getIntValue("integralTotal"),
                    "availableCount", coupons));
        });
        r.put("member/getIntegralObtainList", (p, f) -> {
            String id = userId(p.get("userId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : Json.list("checkins"))
                if (c.getString("userId").equals(id)) rows.add(Json.obj("integral", c.getString("integral"), "content", "每日签到", "addTime", c.getString("date")));
            rows.addAll(integral(id, "1"));
            rows.sort((a, b) -> b.getString("addTime").compareTo(a.getString("addTime")));
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("member/getIntegralConsumptionList", (p, f) -> Json.ok(Json.page(integral(userId(p.get("userId")), "2"), p, 0)));
        r.put("member/getMemberCouponList", (p, f) -> {
            List<JSONObject> all = rows("coupons", "userId", userId(p.get("userId")));
            int[] count = new int[3];
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : all) {
                String status = couponStatus(c);
                count[Integer.parseInt(status)]++;
                JSONObject o = c.clone();
                o.put("couponStatus", status);
                if (p.get("couponStatus") == null || p.get("couponStatus").equals(status)) list.add(o);
            }
            return Json.ok(Json.obj("couponCount", all.size(), "availableCount", count[0], "usedCount", count[1],
                    "expiredCount", count[2], "couponList", list));
        });
        r.put("member/getMemberBalanceTransactionList", (p, f) -> {
            List<String> types = Arrays.asList(p.getOrDefault("type", "").split(","));
            List<String> ops = Arrays.asList(p.getOrDefault("operationType", "").split(","));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : rows("balanceRecords", "userId", userId(p.get("userId"))))
                if (types.contains(b.getString("type")) && ops.contains(b.getString("operationType"))) rows.add(b);
            Collections.reverse(rows);
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("wallet/addRechagreInfo", (p, f) -> {
            JSONObject u = AccountHandler.user(p.get("userId"));
            if (u == null) return Json.fail("用户不存在");
            double money;
            try {
                money = Double.parseDouble(p.get("money"));
            } catch (Exception e) {
                return Json.fail("充值金额有误");
            }
            if (money <= 0) return Json.fail("充值金额有误");
            JSONObject order = Json.add("recharges", "orderNum", Json.obj("userId", u.getString("userId"),
                    "money", String.format("%.2f", money), "rechargeType", p.get("rechargeType"), "payStatus", "0", "addTime", Json.now()));
            String no = order.getString("orderNum");
            if ("2".equals(p.get("rechargeType")))
                return Json.ok("out_trade_no=\"" + no + "\"&subject=\"余额充值\"&total_fee=\"" + order.getString("money") + "\"");
            return Json.ok(Json.obj("retcode", 0, "appid", "YOUR_WECHAT_APP_ID", "partnerid", "stub", "prepayid", no,
                    "package", "Sign=WXPay", "noncestr", no, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stub"));
        });
        r.put("member/getMembershipCardList", (p, f) -> {
            List<JSONObject> balance = new ArrayList<>(), service = new ArrayList<>();
            for (JSONObject c : cards(userId(p.get("userId"))))
                if (p.get("groupBCode") == null || p.get("groupBCode").isEmpty() || p.get("groupBCode").equals(c.getString("groupBCode")))
                    ("1".equals(c.getString("type")) ? service : balance).add(c);
            return Json.ok(Json.obj("balanceList", balance, "serviceList", service));
        });
        r.put("member/getMemberCardTransactionList", (p, f) -> {
            return Json.ok(Json.page(rows("cardTransactions", "userId", userId(p.get("userId")), "cardNumber", p.get("cardNumber")), p, 0));
        });
        r.put("member/getUserRefillInfoList", (p, f) -> Json.ok(Json.page(rows("cardPurchases", "userId", userId(p.get("userId"))), p, 0)));
        r.put("member/getAppointmentServiceList", (p, f) -> Json.ok(Json.page(rows("serviceRecords", "userId", userId(p.get("userId"))), p, 0)));
        r.put("member/getInvitationCode", (p, f) -> {
            JSONObject u = AccountHandler.user(p.get("userId"));
            if (u == null) return Json.fail("用户不存在");
            JSONObject c = Json.find("invitationCodes", "invitationCode", u.getString("invitationCode"));
            return Json.ok(c != null ? c : Json.obj("invitationCode", null, "name", null, "branchName", null, "photo", null));
        });
        r.put("member/bindingUser2Designer", (p, f) -> {
            JSONObject u = AccountHandler.user(p.get("userId"));
            if (u == null) return Json.fail("用户不存在");
            if ("1".equals(u.getString("bindingStatus"))) return Json.fail("您已绑定过推荐人");
            JSONObject c = Json.find("invitationCodes", "invitationCode", p.get("invitationCode"));
            if (c == null) return Json.fail("推荐码不存在");
            u.put("bindingStatus", "1");
            u.put("invitationCode", c.getString("invitationCode"));
            return Json.ok(c);
        });
        r.put("member/getMemberList", (p, f) -> Json.ok(Json.page(members(p, Json.where("members", p, "managerUserId")), p, 0)));
        r.put("checkout/getGroupUserDetailInfoForBoss", (p, f) -> Json.ok(Json.page(members(p, Json.list("members")), p, 0)));
        r.put("member/addAndImportMemberInfo", (p, f) -> {
            if (p.get("nickName") == null || p.get("nickName").isEmpty() || p.get("mobile") == null || p.get("mobile").isEmpty())
                return Json.fail("请填写会员昵称和手机号码");
            for (JSONObject m : Json.where("members", p, "managerUserId"))
                if (m.getString("mobile").equals(p.get("mobile"))) return Json.fail("该手机号已是您的客户");
            JSONObject u = AccountHandler.user(p.get("mobile"));
            JSONObject m = Json.obj("managerUserId", p.get("managerUserId"), "branchId", p.get("branchId"),
                    "userId", u != null ? u.getString("userId") : p.get("mobile"), "nickName", p.get("nickName"), "mobile", p.get("mobile"),
                    "photo", f.containsKey("photo") ? f.get("photo").get(0) : "", "gender", p.getOrDefault("gender", ""),
                    "type", "0", "lastVisit", p.getOrDefault("lastVisit", ""), "birthday", p.getOrDefault("birthday", ""),
                    "occupation", p.getOrDefault("occupation", ""), "remarks", p.getOrDefault("remarks", ""));
            return Json.ok(Json.add("members", null, m));
        });
    }

    /** The user id the stand-in keys everything by (the mobile number), for an id or mobile number. */
    static String userId(String idOrMobile) {
        JSONObject u = AccountHandler.user(idOrMobile);
        return u != null ? u.getString("userId") : idOrMobile;
    }

    /** The records whose fields equal all the given values (field, value, field, value …). */
    static List<JSONObject> rows(String table, String... kv) {
        List<JSONObject> out = new ArrayList<>();
        next:
        for (JSONObject r : Json.list(table)) {
            for (int i = 0; i < kv.length; i += 2) if (!String.valueOf(r.getString(kv[i])).equals(kv[i + 1])) continue next;
            out.add(r);
        }
        return out;
    }

    static JSONObject wallet(String userId) {
        JSONObject w = Json.find("wallets", "userId", userId);
        return w != null ? w : Json.add("wallets", null, Json.obj("userId", userId, "walletBalance", "0.00"));
    }

    static List<JSONObject> cards(String userId) {
        return rows("memberCards", "userId", userId);
    }

    /** M-bean records of one kind: 1 received, 2 spent. */
    static List<JSONObject> integral(String userId, String kind) {
        return rows("integralRecords", "userId", userId, "kind", kind);
    }

    /** 0 usable, 1 used, 2 expired (an unused coupon past its end date). */
    static String couponStatus(JSONObject c) {
        if ("1".equals(c.getString("couponStatus"))) return "1";
        return c.getString("endTime").compareTo(LocalDate.now().toString()) < 0 ? "2" : "0";
    }

    /**
     * The members as the app reads them: days since the last visit and days to the next birthday
     * worked out today; filtered by type, keyword, birthday within birthDays days, or no visit for
     * more than serviceDays days.
     */
    static List<JSONObject> members(Map<String, String> p, List<JSONObject> from) {
        LocalDate today = LocalDate.now();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : from) {
            JSONObject o = m.clone();
            String last = m.getString("lastVisit");
            Long service = last == null || last.isEmpty() ? null : ChronoUnit.DAYS.between(LocalDate.parse(last.substring(0, 10)), today);
            String birth = m.getString("birthday");
            Long birthdays = null;
            if (birth != null && !birth.isEmpty()) {
                LocalDate b = LocalDate.parse(birth.substring(0, 10));
                LocalDate next = b.withYear(today.getYear());
                if (next.isBefore(today)) next = next.plusYears(1);
                birthdays = ChronoUnit.DAYS.between(today, next);
            }
            o.put("serviceDays", service == null ? "" : String.valueOf(service));
            o.put("birthdays", birthdays == null ? "" : String.valueOf(birthdays));
            String type = p.get("type"), keyword = p.get("keyword");
            if (type != null && !type.isEmpty() && !type.equals(m.getString("type"))) continue;
            if (keyword != null && !keyword.isEmpty() && !m.getString("nickName").contains(keyword) && !m.getString("mobile").contains(keyword)) continue;
            if (p.get("birthDays") != null && (birthdays == null || birthdays > Integer.parseInt(p.get("birthDays")))) continue;
            if (p.get("serviceDays") != null && (service == null || service <= Integer.parseInt(p.get("serviceDays")))) continue;
            out.add(o);
        }
        return out;
    }
}
