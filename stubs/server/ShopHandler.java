// Part of the backend stand-in (see StubServer): the shop. Goods and their categories, colours,
// stock and reviews; the cart; orders (place, list, detail, pay, cancel, confirm receipt, review,
// settle at the store by pickup code); the member cards that pay for them; and the boss's checkout
// of a service appointment (the booking area's appointments).
// Order status: 0 unpaid, 1 paid, 2 to pay at the store, 3 cancelled, 6 done.
// Pay methods: 0 WeChat, 1 Alipay, 2 at the store, 4 member card. WeChat and Alipay answer unpaid:
// the app's billing stand-ins never report a payment, so an order paid that way stays unpaid.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShopHandler {
    static final Random RANDOM = new Random();

    static void register(Map<String, StubServer.Action> r) {
        // the seeded service appointments waiting for the boss's checkout join the booking area's table
        Json.list("appointments").addAll(Json.list("shopCheckoutAppointments"));

        r.put("mall/getProprietaryMallIndexForApp", (p, f) -> {
            List<JSONObject> top = new ArrayList<>();
            for (JSONObject g : goods(p)) if (g.getIntValue("isTop") == 1) top.add(g);
            JSONObject data = Json.obj("topProductList", top);
            for (String kind : new String[]{"privateSortList", "thirdPubSortList", "topThirdPubSortList"}) {
                List<JSONObject> sorts = new ArrayList<>();
                for (JSONObject s : Json.list("mallSorts")) {
                    if (!kind.equals(s.getString("kind"))) continue;
                    Map<String, String> q = new java.util.HashMap<>(p);
                    q.put("oneSortId", s.getString("oneSortId"));
                    sorts.add(Json.obj("oneSortId", s.getString("oneSortId"), "oneSortName", s.getString("oneSortName"),
                            "picAddress", s.getString("picAddress"), "productList", goods(q)));
                }
                data.put(kind, sorts);
            }
            return Json.ok(data);
        });
        r.put("mall/getProductInfoListForMobile", (p, f) -> Json.ok(Json.page(goods(p), p, 0)));
        r.put("mall/getSecondSortList", (p, f) -> {
            JSONObject s = Json.find("mallSorts", "oneSortId", p.get("oneSortId"));
            return s == null ? Json.fail("该分类不存在") : Json.ok(s.getJSONArray("secondSorts"));
        });
        r.put("mall/getProductDetailForMobile", (p, f) -> {
            JSONObject g = Json.find("mallProducts", "productId", p.get("productId"));
            if (g == null) return Json.fail("该商品不存在");
            JSONObject d = Json.obj("productId", g.getString("productId"), "productName", g.getString("productName"),
                    "productPic", g.getString("listPicture"), "isCoupon", g.getString("isCoupon"), "isTop", g.getIntValue("isTop"));
            for (int i = 1; i <= 4; i++) d.put("detailPicture" + i, g.getString("detailPicture" + i));
            JSONArray keys = new JSONArray();
            for (Object o : g.getJSONArray("colours")) {
                JSONObject c = (JSONObject) o;
                keys.add(Json.obj("keyAttributeId", g.getString("keyAttributeId"), "keyAttributeName", g.getString("keyAttributeName"),
                        "attributeValueId", c.getString("attributeValueId"), "attributeValue", c.getString("attributeValue"),
                        "price", c.getString("price"), "flag", 0));
            }
            d.put("keyAttributeList", keys);
            d.put("attributeList", g.getJSONArray("attributes"));
            List<JSONObject> remarks = remarks(g.getString("productId"));
            d.put("remarkNum", remarks.size());
            if (!remarks.isEmpty()) {
                JSONObject first = remarks.get(0);
                d.put("remarkName", first.getString("remarkName"));
                d.put("assesment", first.getString("assessment"));
                for (int i = 1; i <= 3; i++) d.put("showPhoto" + i, first.getString("showPhoto" + i));
                d.put("remarkAttributeName", first.getString("attributeName"));
                d.put("remarkAttributeValue", first.getString("attributeValue"));
            }
            return Json.ok(d);
        });
        r.put("mall/getProductRemarkList", (p, f) -> Json.ok(Json.page(remarks(p.get("productId")), p, 0)));

        r.put("mall/addProduct2ShopCardInfo", (p, f) -> {
            JSONObject g = Json.find("mallProducts", "productId", p.get("productId"));
            JSONObject c = g == null ? null : colour(g, p.get("attributeValueId"));
            if (c == null) return Json.fail("请选择商品颜色");
            int amount = Integer.parseInt(p.get("orderAmount"));
            if (amount < 1) return Json.fail("购买数量不能低于1件");
            JSONObject line = null;
            for (JSONObject l : Json.where("shopCart", p, "userId", "productId", "attributeValueId")) line = l;
            int total = amount + (line == null ? 0 : line.getIntValue("orderAmount"));
            if (total > c.getIntValue("stockNum")) return Json.fail("库存不足");
            if (line == null) {
                Json.add("shopCart", "id", Json.obj("userId", p.get("userId"), "productId", p.get("productId"),
                        "attributeValueId", p.get("attributeValueId"), "productType", p.get("productType"), "orderAmount", total));
            } else {
                line.put("orderAmount", total);
            }
            return Json.ok(null);
        });
        r.put("mall/getShopCardInfoList", (p, f) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject l : Json.where("shopCart", p, "userId")) {
                JSONObject g = Json.find("mallProducts", "productId", l.getString("productId"));
                JSONObject c = colour(g, l.getString("attributeValueId"));
                rows.add(Json.obj("id", l.getString("id"), "productId", g.getString("productId"), "productName", g.getString("productName"),
                        "listPicture", g.getString("listPicture"), "productPrice", c.getDoubleValue("price"),
                        "putOnStatus", g.getIntValue("putOnStatus"), "orderAmount", l.getIntValue("orderAmount"), "flag", 0,
                        "attributeId", g.getString("keyAttributeId"), "attributeName", g.getString("keyAttributeName"),
                        "attributeValueId", c.getString("attributeValueId"), "attributeValue", c.getString("attributeValue"),
                        "productType", l.getString("productType")));
            }
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("ShopCartInfo/delete", (p, f) -> Json.list("shopCart").removeIf(l -> l.getString("id").equals(p.get("id")))
                ? Json.ok(null) : Json.fail("该商品已不在购物车中"));
        r.put("mall/getPickupBranchList", (p, f) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject s : Json.list("stores"))
                if (blank(p.get("groupBCode")) || p.get("groupBCode").equals(s.getString("groupCode"))) rows.add(s);
            return Json.ok(rows);
        });

        r.put("mall/addProductInfoOrderForUser", (p, f) -> placeOrder(p));
        r.put("mall/getMyOrderListForUser", (p, f) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : Json.where("mallOrders", p, "userId")) {
                if (!blank(p.get("type")) && !p.get("type").equals(o.getString("status"))) continue;
                JSONObject row = o.clone();
                row.remove("couponId"); // the list's order bean takes it as a number, and coupon ids are not
                rows.add(row);
            }
            Collections.reverse(rows);
            return Json.ok(Json.page(rows, p, 0));
        });
        r.put("mall/getOrderDetailForUser", (p, f) -> {
            JSONObject o = Json.find("mallOrders", "orderId", p.get("orderId"));
            if (o == null) return Json.fail("该订单不存在");
            if ("1".equals(p.get("type"))) {
                // the store settles an order when the customer shows its pickup code
                if (!o.getString("pickupCode").equalsIgnoreCase(p.get("pickupCode"))) return Json.fail("取货码错误");
                if (o.getIntValue("status") != 1 && o.getIntValue("status") != 2) return Json.fail("该订单状态不能收银");
                o.put("status", 6);
                o.put("userReceivingState", 1);
                o.put("signTime", Json.now());
            }
            return Json.ok(o);
        });
        r.put("mall/changeOrderInfoStatus", (p, f) -> {
            JSONObject o = Json.find("mallOrders", "orderId", p.get("orderId"));
            if (o == null || !o.getString("userId").equals(p.get("userId"))) return Json.fail("该订单不存在");
            int status = o.getIntValue("status");
            switch (p.getOrDefault("targetStatus", "")) {
                case "3":
                    if (status != 0 && status != 2) return Json.fail("该订单不能取消");
                    for (Object l : o.getJSONArray("productList")) {
                        JSONObject line = (JSONObject) l;
                        JSONObject c = colour(Json.find("mallProducts", "productId", line.getString("productId")), line.getString("productAttrId"));
                        c.put("stockNum", c.getIntValue("stockNum") + line.getIntValue("productAmount"));
                    }
                    o.put("status", 3);
                    o.put("cancelReason", p.get("cancelReason"));
                    return Json.ok(o);
                case "6":
                    if (status != 1) return Json.fail("该订单不能确认收货");
                    o.put("status", 6);
                    o.put("userReceivingState", 1);
                    o.put("signTime", Json.now());
                    return Json.ok(o);
                case "1":
                    if (status != 0 && status != 2) return Json.fail("该订单不能付款");
                    if ("4".equals(p.get("payMethod"))) {
                        String refused = payByCard(p.get("userId"), p.get("cardId"), o.getString("totalClearingPrrice"));
                        if (refused != null) return Json.fail(refused);
                        o.put("status", 1);
                        o.put("payMethod", 4);
                        return Json.ok(o);
                    }
                    JSONObject reply = o.clone();
                    reply.put("payServiceString", payRequest(o, p.get("payMethod")));
                    return Json.ok(reply);
                default:
                    return Json.fail("不支持的订单状态");
            }
        });
        r.put("mall/addProductRemark", (p, f) -> {
            JSONObject o = Json.find("mallOrders", "orderId", p.get("orderId"));
            if (o == null || !o.getString("userId").equals(p.get("userId"))) return Json.fail("该订单不存在");
            if (o.getIntValue("status") != 6 && o.getIntValue("userReceivingState") != 1) return Json.fail("订单完成后才能评价");
            if (o.getIntValue("isRemark") == 1) return Json.fail("该订单已评价");
            String[] ids = p.get("productId").split(",", -1), texts = p.get("assessment").split(",", -1);
            JSONObject u = AccountHandler.user(p.get("userId"));
            for (int i = 0; i < ids.length; i++) {
                JSONObject line = null;
                for (Object l : o.getJSONArray("productList")) if (((JSONObject) l).getString("productId").equals(ids[i])) line = (JSONObject) l;
                if (line == null) return Json.fail("该订单没有这件商品");
                JSONObject remark = Json.add("mallRemarks", "remarkId", Json.obj("productId", ids[i], "orderId", o.getString("orderId"),
                        "remarkName", u == null ? p.get("userId") : u.getString("nickName"), "remarkDate", Json.now(), "assessment", texts[i],
                        "attributeName", line.getString("attributeName"), "attributeValue", line.getString("attributeValue")));
                for (int j = 1; j <= 3; j++) {
                    String[] photos = p.getOrDefault("showPhoto" + j, "").split(",", -1);
                    remark.put("showPhoto" + j, i < photos.length ? photos[i] : "");
                }
            }
            o.put("isRemark", 1);
            return Json.ok(null);
        });
        r.put("mall/getMemberCardListForPay", (p, f) -> Json.ok(Json.where("shopMemberCards", p, "userId")));

        r.put("checkout/getAppointmentInfo", (p, f) -> {
            JSONObject a = Json.find("appointments", "appointmentId", p.get("appointmentId"));
            return a == null ? Json.fail("该预约不存在") : Json.ok(shouYin(a));
        });
        r.put("checkout/updateAppointmentInfoChromaticNumber", (p, f) -> {
            JSONObject a = Json.find("appointments", "appointmentId", p.get("appointmentId"));
            if (a == null) return Json.fail("该预约不存在");
            a.put("chromaticNumber", p.get("chromaticNumber"));
            return Json.ok(null);
        });
        r.put("checkout/changeAppointmentStatus", (p, f) -> {
            JSONObject a = Json.find("appointments", "appointmentId", p.get("appointmentId"));
            if (a == null) return Json.fail("该预约不存在");
            if ("3".equals(a.getString("status")) || "5".equals(a.getString("status"))) return Json.fail("该订单已结束");
            if ("5".equals(p.get("targetStatus"))) {
                a.put("status", "5");
                return Json.ok(null);
            }
            return checkout(a, p.get("paymentsType"));
        });
        r.put("checkout/checkoutServiceForMirror", (p, f) -> {
            JSONObject a = Json.find("appointments", "appointmentId", p.get("appointmentId"));
            if (a == null) return Json.fail("该预约不存在");
            if ("3".equals(a.getString("status")) || "5".equals(a.getString("status"))) return Json.ok(Json.obj("resultCode", -1));
            return checkout(a, p.get("paymentsType"));
        });
        r.put("checkout/checkoutServiceByCard", (p, f) -> {
            JSONObject a = Json.find("appointments", "appointmentId", p.get("appointmentId"));
            if (a == null) return Json.fail("该预约不存在");
            if ("3".equals(a.getString("status")) || "5".equals(a.getString("status"))) return Json.fail("该订单已结束");
            String[] serials = p.get("serialNumber").split(","), cards = p.get("cardId").split(",");
            JSONArray details = a.getJSONArray("consumptonDetails");
            for (int i = 0; i < serials.length; i++) {
                String refused = payByCard(a.getString("userId"), cards[i], details.getJSONObject(index(a, serials[i])).getString("price"));
                if (refused != null) return Json.fail(refused);
            }
            return checkout(a, "4");
        });
    }

    /** The goods of the group matching the request's brand, name, category and subcategory. */
    static List<JSONObject> goods(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : Json.where("mallProducts", p, "brand", "oneSortId", "secondSortId")) {
            if (g.getIntValue("putOnStatus") != 0) continue;
            if (!blank(p.get("groupBCode")) && !p.get("groupBCode").equals(g.getString("groupCode"))) continue;
            if (!blank(p.get("productName")) && !g.getString("productName").contains(p.get("productName"))) continue;
            BigDecimal min = null;
            for (Object o : g.getJSONArray("colours")) {
                BigDecimal price = ((JSONObject) o).getBigDecimal("price");
                if (min == null || price.compareTo(min) < 0) min = price;
            }
            rows.add(Json.obj("productId", g.getString("productId"), "productName", g.getString("productName"),
                    "listPicture", g.getString("listPicture"), "productPrice", min.toPlainString(), "isTop", g.getIntValue("isTop"),
                    "productNum", g.getIntValue("productNum"), "productType", g.getString("productType")));
        }
        return rows;
    }

    static JSONObject colour(JSONObject g, String attributeValueId) {
        if (g == null) return null;
        for (Object o : g.getJSONArray("colours"))
            if (((JSONObject) o).getString("attributeValueId").equals(attributeValueId)) return (JSONObject) o;
        return null;
    }

    /** The reviews of a product, newest first. */
    static List<JSONObject> remarks(String productId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : Json.list("mallRemarks")) if (m.getString("productId").equals(productId)) rows.add(0, m);
        return rows;
    }

    static String placeOrder(Map<String, String> p) {
        if (AccountHandler.user(p.get("userId")) == null) return Json.fail("请先登录");
        JSONObject store = Json.find("stores", "branchId", p.get("pickupBranchId"));
        if (store == null) return Json.fail("请选择取货门店");
        String[] ids = p.getOrDefault("productId", "").split(",", -1), colours = p.getOrDefault("attributeValueId", "").split(",", -1),
                amounts = p.getOrDefault("productAmount", "").split(",", -1);
        JSONArray lines = new JSONArray();
        BigDecimal cost = BigDecimal.ZERO;
        int count = 0;
        for (int i = 0; i < ids.length; i++) {
            JSONObject g = Json.find("mallProducts", "productId", ids[i]);
            JSONObject c = colour(g, i < colours.length ? colours[i] : null);
            if (c == null || g.getIntValue("putOnStatus") != 0) return Json.fail("商品已失效，请重新选择");
            int amount = Integer.parseInt(amounts[i]);
            if (amount < 1) return Json.fail("购买数量不能低于1件");
            if (amount > c.getIntValue("stockNum")) return Json.fail(g.getString("productName") + "库存不足");
            cost = cost.add(c.getBigDecimal("price").multiply(BigDecimal.valueOf(amount)));
            count += amount;
            lines.add(Json.obj("productId", ids[i], "productName", g.getString("productName"), "listPicture", g.getString("listPicture"),
                    "productPrice", c.getDoubleValue("price"), "productAttrId", c.getString("attributeValueId"),
                    "productAttrName", g.getString("keyAttributeName") + "：" + c.getString("attributeValue"), "productAmount", amount,
                    "attributeName", g.getString("keyAttributeName"), "attributeValue", c.getString("attributeValue")));
        }
        BigDecimal banknote = BigDecimal.ZERO;
        JSONObject coupon = null;
        if ("1".equals(p.get("isCoupon"))) {
            coupon = Json.find("coupons", "couponId", p.get("couponId"));
            if (coupon == null || !"0".equals(coupon.getString("couponStatus")) || !p.get("userId").equals(coupon.getString("userId")))
                return Json.fail("优惠券不可用");
            banknote = coupon.getBigDecimal("banknote");
            if (coupon.getString("minimumConsumption") != null && cost.compareTo(coupon.getBigDecimal("minimumConsumption")) < 0)
                return Json.fail("未达到优惠券的使用金额");
        }
        BigDecimal due = cost.subtract(banknote).max(BigDecimal.ZERO);
        String payMethod = p.getOrDefault("payMethod", "2");
        int status = "2".equals(payMethod) ? 2 : 0;
        if ("4".equals(payMethod)) {
            String refused = payByCard(p.get("userId"), p.get("cardId"), due.toPlainString());
            if (refused != null) return Json.fail(refused);
            status = 1;
        }
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject c = colour(Json.find("mallProducts", "productId", line.getString("productId")), line.getString("productAttrId"));
            c.put("stockNum", c.getIntValue("stockNum") - line.getIntValue("productAmount"));
            if ("2".equals(p.get("type")))
                Json.list("shopCart").removeIf(l -> l.getString("userId").equals(p.get("userId"))
                        && l.getString("productId").equals(line.getString("productId")) && l.getString("attributeValueId").equals(line.getString("productAttrId")));
        }
        if (coupon != null) coupon.put("couponStatus", "1");
        String id = Json.newId();
        JSONObject o = Json.add("mallOrders", null, Json.obj("orderId", id, "userId", p.get("userId"),
                "userIdName", AccountHandler.user(p.get("userId")).getString("nickName"), "groupCode", store.getString("groupCode"),
                "status", status, "payMethod", Integer.parseInt(payMethod), "productList", lines, "selfProductList", new JSONArray(),
                "productNum", count, "productCost", cost, "banknote", coupon == null ? null : banknote.toPlainString(),
                "couponId", coupon == null ? null : coupon.getString("couponId"), "totalClearingPrrice", due.toPlainString(),
                "pickupCode", pickupCode(), "pickupBranchId", store.getString("branchId"), "pickupBranchName", store.getString("name"),
                "branchName", store.getString("name"), "address", store.getString("address"), "telephone", store.getString("telephone"),
                "message", p.getOrDefault("message", ""), "userAddress", p.getOrDefault("userAddress", ""), "userTel", p.get("userTel"),
                "invoice", "1".equals(p.get("invoice")) ? 1 : 0, "invoiceTitle", p.getOrDefault("invoiceTitle", ""),
                "invoiceContent", p.getOrDefault("invoiceContent", ""), "isRemark", 0, "firstApplyBranchIdDeliveryStatus", 0,
                "userReceivingState", 0, "orderDate", Json.now(), "signTime", ""));
        return Json.ok(Json.obj("orderId", id, "payServiceMessage", payRequest(o, payMethod)));
    }

    /** What the app hands to the pay SDK: Alipay's order text, WeChat's request JSON. */
    static String payRequest(JSONObject o, String payMethod) {
        if ("1".equals(payMethod))
            return "out_trade_no=\"" + o.getString("orderId") + "\"&subject=\"商城订单\"&total_fee=\"" + o.getString("totalClearingPrrice") + "\"";
        if ("0".equals(payMethod))
            return Json.obj("retcode", 0, "appid", "WX_APP_ID_PLACEHOLDER", "prepayid", "wx" + o.getString("orderId"),
                    "package", "Sign=WXPay", "noncestr", o.getString("orderId"), "timestamp", String.valueOf(System.currentTimeMillis() / 1000)).toJSONString();
        return "";
    }

    /** Takes the price off the user's member card; the refusal, or null when paid. */
    static String payByCard(String userId, String cardId, String price) {
        JSONObject card = Json.find("shopMemberCards", "cardId", cardId);
        if (card == null || !card.getString("userId").equals(userId)) return "请选择会员卡";
        BigDecimal left = card.getBigDecimal("balance").subtract(new BigDecimal(price));
        if (left.signum() < 0) return "会员卡余额不足";
        card.put("balance", left);
        return null;
    }

    static String pickupCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    /** An appointment as the boss's checkout reads it. */
    static JSONObject shouYin(JSONObject a) {
        JSONArray services = new JSONArray();
        JSONArray details = a.getJSONArray("consumptonDetails");
        JSONArray cards = new JSONArray();
        for (JSONObject c : Json.list("shopMemberCards"))
            if (c.getString("userId").equals(a.getString("userId"))) cards.add(Json.obj("cardId", c.getString("cardId"),
                    "cardName", c.getString("cardName"), "balance", c.getString("balance")));
        for (int i = 0; details != null && i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            services.add(Json.obj("serialNumber", a.getString("appointmentId") + "-" + (i + 1), "itemName", d.getString("serviceContent"),
                    "serviceContent", d.getString("serviceContent"), "originalPrice", d.getString("price"), "memberPrice", d.getString("price"),
                    "projectPrice", d.getString("price"), "quantity", 1, "realIncome", d.getString("realIncome") == null ? "0" : d.getString("realIncome"),
                    "attrImage", "", "cards", cards));
        }
        return Json.obj("appointmentId", a.getString("appointmentId"), "userId", a.getString("userId"), "userName", a.getString("userName"),
                "designerName", a.getString("designerName"), "status", a.getIntValue("status"), "addTime", a.getString("createTime"),
                "chromaticNumber", a.getString("chromaticNumber"), "isCoupon", 0, "isBalance", 0, "serviceList", services,
                "payList", a.getJSONArray("payList") == null ? new JSONArray() : a.getJSONArray("payList"));
    }

    static int index(JSONObject a, String serial) {
        return Integer.parseInt(serial.substring(serial.lastIndexOf('-') + 1)) - 1;
    }

    /**
     * Settles an appointment. WeChat (0) answers with a QR code to scan and leaves it unpaid; cash,
     * card and member card mark it done (3) with the payment; each service's price is then received.
     */
    static String checkout(JSONObject a, String paymentsType) {
        if ("0".equals(paymentsType)) {
            return Json.ok(Json.obj("resultCode", 0, "payServiceCode",
                    Json.obj("code_url", "weixin://wxpay/bizpayurl?pr=" + a.getString("appointmentId")).toJSONString()));
        }
        if (blank(paymentsType) || "1".equals(paymentsType)) return Json.ok(Json.obj("resultCode", 1, "resultMessage", "暂不支持该支付方式"));
        JSONArray details = a.getJSONArray("consumptonDetails");
        for (int i = 0; details != null && i < details.size(); i++)
            details.getJSONObject(i).put("realIncome", details.getJSONObject(i).getString("price"));
        JSONArray payList = a.getJSONArray("payList") == null ? new JSONArray() : a.getJSONArray("payList");
        payList.add(Json.obj("paymentsType", Integer.parseInt(paymentsType)));
        a.put("payList", payList);
        a.put("status", "3");
        return Json.ok(Json.obj("resultCode", 1, "resultMessage", "结账成功"));
    }

    static boolean blank(String s) {
        return s == null || s.isEmpty();
    }
}
