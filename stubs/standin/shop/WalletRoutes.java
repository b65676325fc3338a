// Part of the shop API stand-in (see ShopServer): the buyer's after-sale and wallet paths — product
// reviews of received orders (first and follow-up, shown or hidden) and the buyer's opus comments,
// the guide mark, refunds and appeals to the platform with their appended words, the red-package
// records by month (paid in and out, and those still waiting for their orders to end) and the
// red-package password, the coupon balance (购物券) by month with the sign-in strip, and the bank
// cards of the buyer and the promoter with the bank lists.
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.shop.ShopServer.Call;
import standin.shop.ShopServer.Reply;

import static standin.shop.ShopState.fmt;
import static standin.shop.ShopState.money;

class WalletRoutes {

    static final int REFUSED = 10400, NOT_FOUND = StartRoutes.NOT_FOUND;
    private static final String B = "/mbuyer/";
    private static final long DAY = 24 * 3600 * 1000L;
    /** Paid order states whose red package waits for the order to end. */
    private static final List<String> WAITING = Arrays.asList("2", "3", "5", "6", "8", "15");
    /** Order states a refund can be asked in. */
    private static final List<String> REFUNDABLE = Arrays.asList("2", "3", "6", "15");

    private final ShopState state;
    /** Cards waiting for the SMS code of their phone, by role and owner: the card and the phone. */
    private final Map<String, JsonObject> bindings = new HashMap<>();

    private WalletRoutes(ShopState state) {
        this.state = state;
    }

    static void register(ShopServer server) {
        WalletRoutes r = new WalletRoutes(server.getState());
        String buyer = ShopState.BUYER;

        // ---- product reviews (BuyEvaluateAddRes, ProductEvaluateChildRes pages) ----
        server.on(B + "productReview/toReview", buyer, r::toReview);
        server.on(B + "productReview/saveReview", buyer, r::saveReview);
        server.on(B + "productReview/getMyProductReview", buyer, call -> {
            JsonArray out = new JsonArray();
            for (JsonObject review : r.newest(r.state.list("productReviews"), "createdDate")) {
                if (r.mine(call, review, "buyerId") && ShopState.str(review, "forReviewId") == null) out.add(BrowseRoutes.review(r.state, review));
            }
            return ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });
        server.on(B + "productReview/updateIsshow", buyer, call -> {
            JsonObject review = r.state.find("productReviews", "pid", call.param("pid"));
            if (review == null || !r.mine(call, review, "buyerId")) return new Reply(NOT_FOUND, "评价不存在", null);
            if (!Arrays.asList("0", "1").contains(call.param("isshow"))) return new Reply(REFUSED, "显示状态不正确", null);
            review.addProperty("isshow", call.param("isshow"));
            return BrowseRoutes.review(r.state, review);
        });

        // ---- the buyer's comments on opus (OpusEvaluateListRes pages) ----
        server.on(B + "review/listPage", buyer, call -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : r.newest(r.state.list("opusReviews"), "createdDate")) {
                if (buyer.equals(ShopState.str(c, "authorRole")) && r.mine(call, c, "authorId")) out.add(r.comment(call, c));
            }
            return ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });
        server.on(B + "review/delReview", buyer, call -> {
            JsonObject c = r.state.find("opusReviews", "pid", call.param("pid"));
            if (c == null || !buyer.equals(ShopState.str(c, "authorRole")) || !r.mine(call, c, "authorId")) return new Reply(NOT_FOUND, "评论不存在", null);
            JsonArray all = r.state.list("opusReviews");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i).getAsJsonObject();
                if (o == c || ShopState.str(c, "pid").equals(ShopState.str(o, "parentId"))) all.remove(i);
            }
            JsonObject opus = r.state.find("opus", "pid", ShopState.str(c, "opusId"));
            if (opus != null && opus.has("commentNum") && opus.get("commentNum").getAsInt() > 0) {
                opus.addProperty("commentNum", String.valueOf(opus.get("commentNum").getAsInt() - 1));
            }
            return null;
        });

        // ---- the guide's mark (BuyGuideEvaluateRes), kept in guideMarks ----
        server.on(B + "shopGuider/giveMark", buyer, call -> {
            if (r.state.find(ShopState.PROMOTER, "pid", call.param("promoterId")) == null) return new Reply(NOT_FOUND, "导购不存在", null);
            if (!score(call.param("serviceScore")) || !score(call.param("professionalScore"))) return new Reply(REFUSED, "请为导购评分", null);
            JsonObject mark = new JsonObject();
            mark.addProperty("pid", r.state.newId("gm"));
            mark.addProperty("buyerId", r.buyerId(call));
            mark.addProperty("promoterId", call.param("promoterId"));
            mark.addProperty("serviceScore", call.param("serviceScore"));
            mark.addProperty("professionalScore", call.param("professionalScore"));
            mark.addProperty("createTime", now());
            r.state.list("guideMarks").add(mark);
            return null;
        });

        // ---- refunds (BuyRefundRes, BuyRefundBean) ----
        server.on("/pubapi/sysparam/toRefunds", call -> r.state.object("refundOptions"));
        server.on(B + "applyForRefunds/saveRefunds", buyer, r::saveRefund);

        // ---- appeals (BuyAppealRes pages, BuyAppealDetailRes, BuyAppealAddBean, BuyAppealAppendBean) ----
        server.on(B + "applyfor/listPage", buyer, call -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : r.newest(r.state.list("appeals"), "createTime")) {
                if (!r.mine(call, a, "buyerId")) continue;
                JsonObject o = new JsonObject();
                for (String f : new String[]{"pid", "orderId", "createTime", "dealwithState"}) o.add(f, a.get(f));
                o.addProperty("sn", ShopState.str(r.state.find("orders", "pid", ShopState.str(a, "orderId")), "sn"));
                out.add(o);
            }
            return ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });
        server.on(B + "applyfor/applySave", buyer, r::appeal);
        server.on(B + "applyfor/getApplyInfo", buyer, call -> {
            JsonObject appeal = null;
            for (JsonObject a : r.newest(r.state.list("appeals"), "createTime")) {
                if (r.mine(call, a, "buyerId") && ShopState.str(a, "orderId").equals(call.param("orderId"))) {
                    appeal = a;
                    break;
                }
            }
            return appeal == null ? new Reply(NOT_FOUND, "申诉不存在", null) : r.appealDetail(appeal);
        });
        server.on(B + "applyforInterveneDetail/addApplyforInterveneDetail", buyer, r::appendAppeal);

        // ---- red packages (BuyRedPackageRes pages, BuyRedPackageDetailRes) and their password ----
        server.on(B + "redenvelope/statisticRedEnvelope", buyer, call -> {
            String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());
            BigDecimal income = BigDecimal.ZERO;
            for (JsonObject row : r.redRows(call)) {
                if (ShopState.str(row, "createdDate").startsWith(month) && money(row, "money").signum() > 0) income = income.add(money(row, "money"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("confirmedRedEnvelope", fmt(sum(r.waitingRows(call))));
            o.addProperty("monthRedEnvelope", fmt(income));
            return o;
        });
        server.on(B + "redenvelope/monthList", buyer, call -> r.monthPage(call, r.redRows(call), money(call.session.user, "redPackageBalance")));
        server.on(B + "redenvelope/monthRedEnvelopeList", buyer, call -> {
            List<JsonObject> income = new ArrayList<>();
            for (JsonObject row : r.redRows(call)) if (money(row, "money").signum() > 0) income.add(row);
            return r.monthPage(call, income, money(call.session.user, "redPackageBalance"));
        });
        server.on(B + "redenvelope/monthConfirmedRedEnvelopeList", buyer, call -> {
            List<JsonObject> rows = r.waitingRows(call);
            return r.monthPage(call, rows, sum(rows));
        });
        server.on(B + "redenvelope/monthConfirmedRedEnvelopeDetail", buyer, call -> {
            for (JsonObject row : r.waitingRows(call)) {
                if (ShopState.str(row, "pid").equals(call.param("pid"))) return r.redDetail(row, ShopState.str(row, "pid"), null);
            }
            return new Reply(NOT_FOUND, "红包记录不存在", null);
        });
        server.on(B + "redenvelope/getRefernce", buyer, call -> {
            JsonObject record = r.state.find("redEnvelopeRecords", "pid", call.param("pid"));
            if (record == null || !r.mine(call, record, "buyerId")) return new Reply(NOT_FOUND, "红包记录不存在", null);
            return r.redDetail(redRow(record), ShopState.str(record, "orderId"), ShopState.str(record, "userId"));
        });
        server.on(B + "common/setRedEnvelopePwd", buyer, call -> {
            JsonObject passwords = r.state.object("redEnvelopePwds");
            if (passwords.has(r.buyerId(call))) return new Reply(REFUSED, "已设置过红包密码", null);
            return r.setPassword(call);
        });
        server.on(B + "common/updateRedEnvelopePwd", buyer, call -> {
            JsonObject passwords = r.state.object("redEnvelopePwds");
            if (!passwords.has(r.buyerId(call))) return new Reply(REFUSED, "还没有设置红包密码", null);
            if (!passwords.get(r.buyerId(call)).getAsString().equals(call.param("oldPwd"))) return new Reply(REFUSED, "原密码错误", null);
            return r.setPassword(call);
        });

        // ---- the coupon balance (BuyTicketRes with BuyTicketChildRes months, BuyTicketDetailRes) ----
        server.on(B + "couponRecord/getCouponRecords", buyer, call -> {
            JsonObject o = new JsonObject();
            o.addProperty("couponBalance", fmt(money(call.session.user, "couponBalance")));
            o.add("couponRecords", r.monthPage(call, r.ticketRows(call), money(call.session.user, "couponBalance")));
            o.add("signInRecordList", r.signInStrip(call));
            return o;
        });
        server.on(B + "couponRecord/getCouponRecordDetail", buyer, call -> {
            for (JsonObject row : r.ticketRows(call)) {
                if (!ShopState.str(row, "pid").equals(call.param("pid"))) continue;
                JsonObject o = new JsonObject();
                o.add("couponRecord", row);
                r.addOrderAndUser(o, ShopState.str(row, "orderId"), ShopState.str(row, "userId"));
                return o;
            }
            return new Reply(NOT_FOUND, "购物券记录不存在", null);
        });

        // ---- banks (BankRes pages) and the bank cards of the buyer and the promoter ----
        server.on("/pubapi/sysparam/listBanks", call -> r.banks(call, false));
        server.on("/pubapi/sysparam/listBanksDebit", call -> r.banks(call, true));
        for (String[] role : new String[][]{{ShopState.BUYER, B}, {ShopState.PROMOTER, "/mpromoter/"}}) {
            String owner = role[0], p = role[1] + "userBanks/";
            server.on(p + "userBanksList", owner, call -> {
                JsonObject o = new JsonObject();
                JsonArray cards = new JsonArray();
                for (JsonObject c : r.cards(call)) {
                    JsonObject card = new JsonObject();
                    card.add("pid", c.get("pid"));
                    card.add("bankName", c.get("bankName"));
                    card.add("bankAccountNumber", c.get("cardNo"));
                    cards.add(card);
                }
                o.add("userBanksList", cards);
                JsonObject account = r.account(call);
                o.add("userInfo", account == null ? null : ShopState.without(account, "ownerRole", "ownerId"));
                return o;
            });
            server.on(p + "setDefault", owner, call -> {
                JsonObject card = r.card(call);
                if (card == null) return new Reply(NOT_FOUND, "银行卡不存在", null);
                for (JsonObject c : r.cards(call)) c.addProperty("isDefault", c == card);
                return null;
            });
            server.on(p + "unbundlingCard", owner, call -> {
                JsonObject card = r.card(call);
                if (card == null) return new Reply(NOT_FOUND, "银行卡不存在", null);
                r.state.list("bankCards").remove(card);
                List<JsonObject> rest = r.cards(call);
                if (card.has("isDefault") && card.get("isDefault").getAsBoolean() && !rest.isEmpty()) rest.get(0).addProperty("isDefault", true);
                return null;
            });
            server.on(p + "personalAccount", owner, r::personalAccount);
            server.on(p + "bundlingCard", owner, r::bindCard);
            server.on(p + "bundlingCardConfirm", owner, r::confirmCard);
        }
    }

    /**
     * Credits the red package an order returns (its buyRedEnvelope) to its buyer once the order
     * has ended (received and checked), with its record.
     */
    static void creditOrder(ShopState state, JsonObject order) {
        BigDecimal amount = money(order, "buyRedEnvelope");
        JsonObject buyer = state.find(ShopState.BUYER, "pid", ShopState.str(order, "buyerId"));
        if (amount.signum() <= 0 || buyer == null) return;
        buyer.addProperty("redPackageBalance", fmt(money(buyer, "redPackageBalance").add(amount)));
        JsonObject r = new JsonObject();
        r.addProperty("pid", state.newId("re"));
        r.addProperty("buyerId", ShopState.str(buyer, "pid"));
        r.addProperty("amount", "+" + fmt(amount));
        r.addProperty("type", 1);
        r.addProperty("title", "购物红包");
        r.addProperty("createTime", now());
        r.addProperty("orderId", ShopState.str(order, "pid"));
        state.list("redEnvelopeRecords").add(r);
    }

    // ---- product reviews -----------------------------------------------------------------------

    /** The lines of a received order to review, or of a reviewed one to follow up. */
    private Object toReview(Call call) {
        JsonObject o = order(call, call.param("ordersId"));
        if (o == null) return new Reply(NOT_FOUND, "订单不存在", null);
        boolean follow = "12".equals(ShopState.str(o, "status"));
        if (!follow && !"11".equals(ShopState.str(o, "status"))) return new Reply(REFUSED, "订单当前状态不能评价", null);
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject first = review(o, item, null);
            if (follow && (first == null || review(o, item, ShopState.str(first, "pid")) != null)) continue;
            if (!follow && first != null) continue;
            JsonObject line = new JsonObject();
            for (String f : new String[]{"pid", "productId", "skuId", "name", "thumbnail"}) line.add(f, item.get(f));
            if (follow) line.add("forReviewId", first.get("pid"));
            lines.add(line);
        }
        JsonObject res = new JsonObject();
        res.add("pid", o.get("pid"));
        res.addProperty("buyerId", buyerId(call));
        res.add("storeId", o.get("storeId"));
        res.addProperty("businessId", ShopState.str(state.find("stores", "pid", ShopState.str(o, "storeId")), "businessId"));
        res.addProperty("reviewType", follow ? "2" : "1");
        res.add("orderItemReviewPoList", lines);
        return res;
    }

    /** The review of an order line (ordersItemId) by its buyer: the first one (forReviewId null) or the follow-up of forReviewId. */
    private JsonObject review(JsonObject order, JsonObject item, String forReviewId) {
        for (JsonElement e : state.list("productReviews")) {
            JsonObject r = e.getAsJsonObject();
            if (ShopState.str(item, "pid").equals(ShopState.str(r, "ordersItemId")) && ShopState.str(order, "pid").equals(ShopState.str(r, "ordersId"))
                    && (forReviewId == null ? ShopState.str(r, "forReviewId") == null : forReviewId.equals(ShopState.str(r, "forReviewId")))) return r;
        }
        return null;
    }

    /**
     * The reviews of an order's lines (a JSON list of BuyEvaluateAddBean): first reviews need the
     * three scores, follow-ups their text. Once every line has one, the order is 已评价 (12), and
     * after the follow-ups 已完成 (13).
     */
    private Object saveReview(Call call) {
        JsonElement body = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8).trim().isEmpty() ? "[]" : new String(call.body, StandardCharsets.UTF_8));
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) return new Reply(REFUSED, "没有评价商品", null);
        List<JsonObject[]> checked = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject bean = e.getAsJsonObject();
            JsonObject o = order(call, ShopState.str(bean, "ordersId"));
            JsonObject item = o == null ? null : line(o, ShopState.str(bean, "ordersItemId"));
            if (item == null) return new Reply(NOT_FOUND, "订单不存在", null);
            String forReviewId = ShopState.str(bean, "forReviewId");
            if (forReviewId == null || forReviewId.isEmpty()) {
                if (!"11".equals(ShopState.str(o, "status")) || review(o, item, null) != null) return new Reply(REFUSED, "该商品已评价", null);
                for (String s : new String[]{"productScore", "deliveryScore", "storeScore"}) {
                    if (!score(ShopState.str(bean, s))) return new Reply(REFUSED, "请为商品、物流和服务评分", null);
                }
            } else {
                JsonObject first = state.find("productReviews", "pid", forReviewId);
                if (!"12".equals(ShopState.str(o, "status")) || first == null || first != review(o, item, null) || review(o, item, forReviewId) != null) {
                    return new Reply(REFUSED, "该商品不能追评", null);
                }
                String content = ShopState.str(bean, "content");
                if (content == null || content.trim().isEmpty()) return new Reply(REFUSED, "请输入追评内容", null);
            }
            checked.add(new JsonObject[]{bean, o, item});
        }
        for (JsonObject[] c : checked) {
            JsonObject bean = c[0], o = c[1], item = c[2];
            JsonObject r = new JsonObject();
            r.addProperty("pid", state.newId("r"));
            String forReviewId = ShopState.str(bean, "forReviewId");
            if (forReviewId != null && !forReviewId.isEmpty()) r.addProperty("forReviewId", forReviewId);
            r.add("productId", item.get("productId"));
            r.add("skuId", item.get("skuId"));
            r.add("storeId", o.get("storeId"));
            r.addProperty("buyerId", buyerId(call));
            if (!r.has("forReviewId")) {
                for (String s : new String[]{"productScore", "deliveryScore", "storeScore"}) r.addProperty(s, ShopState.str(bean, s));
                r.addProperty("isshow", "1");
            }
            r.addProperty("content", ShopState.str(bean, "content") == null ? "" : ShopState.str(bean, "content"));
            r.addProperty("createdDate", now());
            r.add("productReviewImgList", bean.has("productReviewImgList") && bean.get("productReviewImgList").isJsonArray()
                    ? bean.getAsJsonArray("productReviewImgList") : new JsonArray());
            for (JsonElement img : r.getAsJsonArray("productReviewImgList")) state.addImage(ShopState.str(img.getAsJsonObject(), "imgUrl"));
            r.add("ordersId", o.get("pid"));
            r.add("ordersItemId", item.get("pid"));
            state.list("productReviews").add(r);
        }
        for (JsonObject[] c : checked) {
            JsonObject o = c[1];
            boolean follow = "12".equals(ShopState.str(o, "status")), all = true;
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject first = review(o, e.getAsJsonObject(), null);
                all &= first != null && (!follow || review(o, e.getAsJsonObject(), ShopState.str(first, "pid")) != null);
            }
            if (all) o.addProperty("status", follow ? "13" : "12");
        }
        return null;
    }

    /** OpusEvaluateListRes: the comment, its opus and author, its replies (a preview of three). */
    private JsonObject comment(Call call, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"pid", "opusId", "content", "createdDate"}) o.add(f, c.get(f));
        o.addProperty("score", String.valueOf(c.getAsJsonArray("likers").size()));
        JsonObject opus = state.find("opus", "pid", ShopState.str(c, "opusId"));
        if (opus != null) {
            o.add("opusType", opus.get("opusType"));
            o.add("title", opus.get("title"));
            o.addProperty("isAuthor", ShopState.str(opus, "authorId").equals(ShopState.str(c, "authorId")) ? "1" : "0");
        }
        JsonObject user = state.find(ShopState.str(c, "authorRole"), "pid", ShopState.str(c, "authorId"));
        o.addProperty("nickname", ShopState.str(user, "nickname"));
        o.addProperty("headpic", ShopState.str(user, "headpic"));
        o.addProperty("isMyself", "1");
        JsonArray replies = new JsonArray();
        int count = 0;
        for (JsonElement e : state.list("opusReviews")) {
            JsonObject reply = e.getAsJsonObject();
            if (!ShopState.str(c, "pid").equals(ShopState.str(reply, "parentId"))) continue;
            count++;
            if (replies.size() < 3) {
                JsonObject by = state.find(ShopState.str(reply, "authorRole"), "pid", ShopState.str(reply, "authorId"));
                JsonObject r = new JsonObject();
                for (String f : new String[]{"pid", "opusId", "content", "createdDate"}) r.add(f, reply.get(f));
                r.addProperty("nickname", ShopState.str(by, "nickname"));
                r.addProperty("headpic", ShopState.str(by, "headpic"));
                replies.add(r);
            }
        }
        o.addProperty("childCount", String.valueOf(count));
        o.add("opusReviewList", replies);
        return o;
    }

    // ---- refunds and appeals -------------------------------------------------------------------

    /** A refund asked for a paid order: the order is 退款中 (8) until the store answers or the date comes. */
    private Object saveRefund(Call call) {
        JsonObject o = order(call, call.param("ordersId"));
        if (o == null) return new Reply(NOT_FOUND, "订单不存在", null);
        if (!REFUNDABLE.contains(ShopState.str(o, "status"))) return new Reply(REFUSED, "订单当前状态不能申请退款", null);
        JsonObject options = state.object("refundOptions");
        if (!has(options.getAsJsonArray("sysOrderRefundsReasonList"), call.param("refundsReasonId"))) return new Reply(REFUSED, "请选择退款原因", null);
        if (!has(options.getAsJsonArray("sysOrderRefundsTypeList"), call.param("refundsTypeId"))) return new Reply(REFUSED, "请选择退款类型", null);
        if ("2".equals(call.param("refundsTypeId")) && urls(call.param("imgUrls")).size() == 0) return new Reply(REFUSED, "请上传问题商品及退货快递单号图片", null);
        JsonObject refund = new JsonObject();
        refund.addProperty("pid", state.newId("rf"));
        refund.add("ordersId", o.get("pid"));
        refund.add("sn", o.get("sn"));
        refund.addProperty("buyerId", buyerId(call));
        refund.add("storeId", o.get("storeId"));
        for (String f : new String[]{"refundsReasonId", "refundsTypeId", "memo"}) refund.addProperty(f, call.param(f));
        refund.add("imgUrls", urls(call.param("imgUrls")));
        refund.add("amount", o.get("amountPaid"));
        refund.addProperty("fromStatus", ShopState.str(o, "status"));
        refund.addProperty("createTime", now());
        state.list("refunds").add(refund);
        o.addProperty("status", "8");
        o.addProperty("refundStatus", "2");
        o.addProperty("countdownDate", String.valueOf(System.currentTimeMillis() + 7 * DAY));
        return null;
    }

    /** An appeal to the platform on an order whose refund the store refused: the order is frozen (5). */
    private Object appeal(Call call) {
        JsonObject o = order(call, call.param("orderId"));
        if (o == null) return new Reply(NOT_FOUND, "订单不存在", null);
        String status = ShopState.str(o, "status");
        boolean refused = "15".equals(status) || "15".equals(ShopState.str(o, "refundStatus")) && Arrays.asList("2", "3", "6").contains(status);
        if (!refused) return new Reply(REFUSED, "订单当前状态不能申请平台介入", null);
        String content = call.param("appealContent");
        if (content == null || content.trim().isEmpty()) return new Reply(REFUSED, "请输入申诉内容", null);
        JsonObject a = new JsonObject();
        a.addProperty("pid", state.newId("ap"));
        a.addProperty("buyerId", buyerId(call));
        a.add("orderId", o.get("pid"));
        a.add("storeId", o.get("storeId"));
        a.addProperty("createTime", now());
        a.addProperty("dealwithState", "2");
        a.addProperty("fromStatus", status);
        JsonArray records = new JsonArray();
        records.add(appealRecord(content, call.param("appealImg")));
        a.add("records", records);
        state.list("appeals").add(a);
        o.addProperty("status", "5");
        return null;
    }

    /** Words appended to an open appeal, once the platform has answered the last ones. */
    private Object appendAppeal(Call call) {
        JsonObject a = state.find("appeals", "pid", call.param("applyforId"));
        if (a == null || !mine(call, a, "buyerId")) return new Reply(NOT_FOUND, "申诉不存在", null);
        if ("1".equals(ShopState.str(a, "dealwithState"))) return new Reply(REFUSED, "申诉已完结", null);
        JsonArray records = a.getAsJsonArray("records");
        if (records.size() > 0 && !"1".equals(ShopState.str(records.get(0).getAsJsonObject(), "status"))) {
            return new Reply(REFUSED, "已提交过申诉，请耐心等待平台回复", null);
        }
        String content = call.param("messageContent");
        if (content == null || content.trim().isEmpty()) return new Reply(REFUSED, "请输入申诉内容", null);
        JsonArray newer = new JsonArray();
        newer.add(appealRecord(content, call.param("messageImg")));
        newer.addAll(records);
        a.add("records", newer);
        return null;
    }

    /** BuyAppealRecordRes, newest first in an appeal; unanswered until the platform replies. */
    private JsonObject appealRecord(String content, String images) {
        JsonObject r = new JsonObject();
        r.addProperty("pid", state.newId("ad"));
        r.addProperty("createTime", now());
        r.addProperty("messageContent", content.trim());
        JsonArray list = urls(images);
        r.addProperty("messageImg", list.size() == 0 ? null : list.toString());
        for (JsonElement url : list) state.addImage(url.getAsString());
        r.addProperty("status", "0");
        return r;
    }

    /** BuyAppealDetailRes: the appeal, its order's first line and totals, and its records. */
    private JsonObject appealDetail(JsonObject a) {
        JsonObject o = state.find("orders", "pid", ShopState.str(a, "orderId"));
        JsonObject d = new JsonObject();
        d.add("pid", a.get("pid"));
        d.add("dealwithState", a.get("dealwithState"));
        d.add("sn", o.get("sn"));
        d.addProperty("storeName", ShopState.str(state.find("stores", "pid", ShopState.str(o, "storeId")), "name"));
        d.add("quantity", o.get("quantity"));
        d.add("amount", o.get("amount"));
        JsonObject first = o.getAsJsonArray("items").get(0).getAsJsonObject();
        d.add("name", first.get("name"));
        d.add("thumbnail", first.get("thumbnail"));
        d.add("applyforInterveneDetails", a.getAsJsonArray("records").deepCopy());
        return d;
    }

    // ---- red packages --------------------------------------------------------------------------

    /** The buyer's red-package records as BuyRedPackageChildRes, newest first (with their order and other party). */
    private List<JsonObject> redRows(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : newest(state.list("redEnvelopeRecords"), "createTime")) {
            if (mine(call, record, "buyerId")) rows.add(redRow(record));
        }
        return rows;
    }

    private static JsonObject redRow(JsonObject record) {
        JsonObject row = new JsonObject();
        row.add("pid", record.get("pid"));
        row.add("money", record.get("amount"));
        row.add("createdDate", record.get("createTime"));
        row.addProperty("type", record.get("type").getAsInt());
        return row;
    }

    /** The red packages of the buyer's paid orders that have not ended yet, one per order, newest first. */
    private List<JsonObject> waitingRows(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newest(state.list("orders"), "createdDate")) {
            if (!mine(call, o, "buyerId") || !WAITING.contains(ShopState.str(o, "status")) || money(o, "buyRedEnvelope").signum() <= 0) continue;
            JsonObject row = new JsonObject();
            row.add("pid", o.get("pid"));
            row.addProperty("money", "+" + fmt(money(o, "buyRedEnvelope")));
            row.add("createdDate", o.get("createdDate"));
            row.addProperty("type", 1);
            row.add("refundStatus", o.get("refundStatus"));
            rows.add(row);
        }
        return rows;
    }

    /** BuyRedPackageDetailRes: the record, its order and first line, or the other party of a transfer. */
    private JsonObject redDetail(JsonObject row, String orderId, String userId) {
        JsonObject o = new JsonObject();
        o.add("redEnvelopeRecord", row);
        addOrderAndUser(o, orderId, userId);
        return o;
    }

    /** ordersInfo and orderItem (its first line) of an order, user: the other buyer. */
    private void addOrderAndUser(JsonObject o, String orderId, String userId) {
        JsonObject order = state.find("orders", "pid", orderId);
        if (order != null) {
            JsonObject info = new JsonObject();
            for (String f : new String[]{"pid", "sn", "ordersSn", "status", "refundStatus", "createdDate", "quantity", "amount", "amountPaid"}) {
                if (order.has(f)) info.add(f, order.get(f));
            }
            JsonArray items = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.add("orderId", order.get("pid"));
                items.add(item);
            }
            info.add("orderItemPoList", items);
            o.add("ordersInfo", info);
            o.add("orderItem", items.get(0));
        }
        JsonObject user = state.find(ShopState.BUYER, "pid", userId);
        if (user != null) {
            JsonObject u = new JsonObject();
            for (String f : new String[]{"userName", "nickname", "headpic"}) u.add(f, user.get(f));
            o.add("user", u);
        }
    }

    private Object setPassword(Call call) {
        String password = call.param("password");
        if (password == null || !password.matches("[0-9]{6}")) return new Reply(REFUSED, "红包密码为6位数字", null);
        if (!password.equals(call.param("confirmPassword"))) return new Reply(REFUSED, "两次密码不一致", null);
        state.object("redEnvelopePwds").addProperty(buyerId(call), password);
        return null;
    }

    // ---- months --------------------------------------------------------------------------------

    /**
     * A page of months (newest first) of rows (newest first, with createdDate and their signed
     * amount in money, or credit less debit): each month's yyyyMM, its income, the count of its
     * rows, the balance at its end (worked back from the balance now) and its rows.
     */
    private JsonObject monthPage(Call call, List<JsonObject> rows, BigDecimal balanceNow) {
        Map<String, List<JsonObject>> months = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            String date = ShopState.str(row, "createdDate");
            months.computeIfAbsent(date.substring(0, 4) + date.substring(5, 7), m -> new ArrayList<>()).add(row);
        }
        JsonArray out = new JsonArray();
        BigDecimal balance = balanceNow;
        for (Map.Entry<String, List<JsonObject>> m : months.entrySet()) {
            JsonObject month = new JsonObject();
            month.addProperty("createdDate", m.getKey());
            BigDecimal income = BigDecimal.ZERO, change = BigDecimal.ZERO;
            JsonArray list = new JsonArray();
            for (JsonObject row : m.getValue()) {
                BigDecimal amount = row.has("money") ? money(row, "money") : money(row, "credit").subtract(money(row, "debit"));
                if (amount.signum() > 0) income = income.add(amount);
                change = change.add(amount);
                list.add(row);
            }
            month.addProperty("incom", fmt(income));
            month.addProperty("balance", fmt(balance));
            month.addProperty("countNum", String.valueOf(list.size()));
            month.add("buyerRedEnvelopeRecordDetailPoList", list);
            out.add(month);
            balance = balance.subtract(change);
        }
        return ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
    }

    // ---- the coupon balance --------------------------------------------------------------------

    /**
     * The buyer's coupon-balance records (BuyTicketRecordRes), newest first: those kept in
     * couponBalanceRecords (new buyer's gift, invitations), and those of orders that spent
     * coupon balance (interpolation): spent (4, status 0 while unpaid), and given back when the
     * order was cancelled (5) or refunded (6).
     */
    private List<JsonObject> ticketRows(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : state.list("couponBalanceRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (!mine(call, r, "buyerId")) continue;
            JsonObject row = r.deepCopy();
            row.remove("buyerId");
            row.add("createdDate", r.get("createTime"));
            rows.add(row);
        }
        for (JsonElement e : state.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            BigDecimal spent = money(o, "interpolation");
            if (!mine(call, o, "buyerId") || spent.signum() <= 0) continue;
            String status = ShopState.str(o, "status");
            rows.add(ticketRow(o, 4, "0".equals(status) ? 0 : 1, BigDecimal.ZERO, spent, ShopState.str(o, "createdDate")));
            if ("10".equals(status)) rows.add(ticketRow(o, 5, 1, spent, BigDecimal.ZERO, ShopState.str(o, "createdDate")));
            if ("16".equals(status)) {
                String date = ShopState.str(o, "refundDate");
                rows.add(ticketRow(o, 6, 1, spent, BigDecimal.ZERO, date == null ? ShopState.str(o, "createdDate") : date));
            }
        }
        rows.sort((a, b) -> ShopState.str(b, "createdDate").compareTo(ShopState.str(a, "createdDate")));
        return rows;
    }

    private static JsonObject ticketRow(JsonObject o, int type, int status, BigDecimal credit, BigDecimal debit, String date) {
        JsonObject row = new JsonObject();
        row.addProperty("pid", "t" + type + "-" + ShopState.str(o, "pid"));
        row.addProperty("type", type);
        row.addProperty("status", status);
        row.addProperty("credit", credit.doubleValue());
        row.addProperty("debit", debit.doubleValue());
        row.addProperty("createTime", date);
        row.addProperty("createdDate", date);
        row.add("orderId", o.get("pid"));
        return row;
    }

    /**
     * BuySignInRes of the buyer's sign-in run that goes on (signInRecords, days 1 to 7): the
     * last run when its last day is today, or yesterday and not yet the seventh.
     */
    private JsonArray signInStrip(Call call) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : state.list("signInRecords")) {
            if (mine(call, e.getAsJsonObject(), "buyerId")) mine.add(e.getAsJsonObject());
        }
        mine.sort((a, b) -> ShopState.str(a, "createTime").compareTo(ShopState.str(b, "createTime")));
        JsonArray strip = new JsonArray();
        if (mine.isEmpty()) return strip;
        JsonObject last = mine.get(mine.size() - 1);
        String day = ShopState.str(last, "createTime").substring(0, 10);
        boolean goesOn = day.equals(LocalDate.now().toString())
                || day.equals(LocalDate.now().minusDays(1).toString()) && !"7".equals(ShopState.str(last, "signInDays"));
        if (!goesOn) return strip;
        int from = mine.size() - 1;
        while (from > 0 && !"1".equals(ShopState.str(mine.get(from), "signInDays"))) from--;
        for (JsonObject r : mine.subList(from, mine.size())) strip.add(ShopState.without(r, "buyerId"));
        return strip;
    }

    // ---- bank cards ----------------------------------------------------------------------------

    /** The banks whose names hold the keywords (personal: those that open debit cards for persons). */
    private Object banks(Call call, boolean personal) {
        JsonArray out = new JsonArray();
        String word = call.param("keywords");
        for (JsonElement e : state.list("banks")) {
            JsonObject bank = e.getAsJsonObject();
            if (personal && !bank.get("personal").getAsBoolean()) continue;
            if (word != null && !word.trim().isEmpty() && !ShopState.str(bank, "bankName").contains(word.trim())) continue;
            JsonObject o = new JsonObject();
            o.add("bankCode", bank.get("bankCode"));
            o.add("bankName", bank.get("bankName"));
            out.add(o);
        }
        return ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
    }

    /** The caller's cards (bankCards of its role). */
    private List<JsonObject> cards(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.list("bankCards")) {
            JsonObject c = e.getAsJsonObject();
            if (call.session.role.equals(ShopState.str(c, "ownerRole")) && ShopState.str(call.session.user, "pid").equals(ShopState.str(c, "ownerId"))) out.add(c);
        }
        return out;
    }

    private JsonObject card(Call call) {
        for (JsonObject c : cards(call)) if (ShopState.str(c, "pid").equals(call.param("userBanksId"))) return c;
        return null;
    }

    /** The caller's account holder (bankAccounts: name, identity number, phone), or null. */
    private JsonObject account(Call call) {
        for (JsonElement e : state.list("bankAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (call.session.role.equals(ShopState.str(a, "ownerRole")) && ShopState.str(call.session.user, "pid").equals(ShopState.str(a, "ownerId"))) return a;
        }
        return null;
    }

    /** The account holder of the caller's cards (BankInfoRes), entered once. */
    private Object personalAccount(Call call) {
        if (account(call) != null) return new Reply(REFUSED, "已完善过信息", null);
        String name = call.param("bankAccountName"), id = call.param("identityCode"), phone = call.param("mobileNo");
        if (name == null || name.trim().isEmpty()) return new Reply(REFUSED, "请输入姓名", null);
        if (id == null || !id.matches("[0-9]{17}[0-9Xx]")) return new Reply(REFUSED, "身份证号格式不正确", null);
        if (phone == null || !phone.matches("1[0-9]{10}")) return new Reply(REFUSED, "请输入正确的手机号", null);
        JsonObject a = new JsonObject();
        a.addProperty("ownerRole", call.session.role);
        a.addProperty("ownerId", ShopState.str(call.session.user, "pid"));
        a.addProperty("bankAccountName", name.trim());
        a.addProperty("identityCode", id);
        a.addProperty("mobileNo", phone);
        state.list("bankAccounts").add(a);
        return ShopState.without(a, "ownerRole", "ownerId");
    }

    /** The card to bind (BankInfoRes): checked, its bank found by its number, an SMS code sent to its phone. */
    private Object bindCard(Call call) {
        if (account(call) == null) return new Reply(REFUSED, "请先完善信息", null);
        String number = call.param("bankAccountNumber"), phone = call.param("mobileNo");
        if (number == null || !number.matches("[0-9]{16,19}")) return new Reply(REFUSED, "银行卡号应为16至19位数字", null);
        if (phone == null || !phone.matches("1[0-9]{10}")) return new Reply(REFUSED, "请输入正确的手机号", null);
        if ("2".equals(call.param("cardType")) && (empty(call.param("cardAvailableDate")) || empty(call.param("cvv")))) {
            return new Reply(REFUSED, "请输入信用卡有效期和安全码", null);
        }
        JsonObject bank = null;
        for (JsonElement e : state.list("banks")) {
            if (number.startsWith(ShopState.str(e.getAsJsonObject(), "cardPrefix"))) bank = e.getAsJsonObject();
        }
        if (bank == null) return new Reply(REFUSED, "暂不支持该银行的卡", null);
        for (JsonObject c : cards(call)) if (number.equals(ShopState.str(c, "cardNo"))) return new Reply(REFUSED, "该银行卡已绑定", null);
        JsonObject card = new JsonObject();
        card.addProperty("ownerRole", call.session.role);
        card.addProperty("ownerId", ShopState.str(call.session.user, "pid"));
        card.add("bankName", bank.get("bankName"));
        card.addProperty("cardNo", number);
        card.addProperty("cardType", call.param("cardType"));
        card.addProperty("mobileNo", phone);
        bindings.put(call.session.role + "/" + ShopState.str(call.session.user, "pid"), card);
        state.sendSms(phone);
        return new JsonObject();
    }

    /** The card waiting for its code is bound when the code sent to its phone comes back. */
    private Object confirmCard(Call call) {
        String key = call.session.role + "/" + ShopState.str(call.session.user, "pid");
        JsonObject card = bindings.get(key);
        if (card == null) return new Reply(REFUSED, "请先获取验证码", null);
        if (!state.useSms(ShopState.str(card, "mobileNo"), call.param("smsCode"))) return new Reply(REFUSED, "验证码错误", null);
        bindings.remove(key);
        card.addProperty("pid", state.newId("bc"));
        card.addProperty("isDefault", cards(call).isEmpty());
        state.list("bankCards").add(card);
        return null;
    }

    // ---- helpers -------------------------------------------------------------------------------

    private String buyerId(Call call) {
        return ShopState.str(call.session.user, "pid");
    }

    private boolean mine(Call call, JsonObject o, String field) {
        return buyerId(call).equals(ShopState.str(o, field));
    }

    private JsonObject order(Call call, String pid) {
        JsonObject o = state.find("orders", "pid", pid);
        return o != null && mine(call, o, "buyerId") ? o : null;
    }

    private static JsonObject line(JsonObject order, String itemId) {
        for (JsonElement e : order.getAsJsonArray("items")) {
            if (ShopState.str(e.getAsJsonObject(), "pid").equals(itemId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The records of a list, newest first by a date field. */
    private List<JsonObject> newest(JsonArray list, String dateField) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) out.add(e.getAsJsonObject());
        out.sort((a, b) -> String.valueOf(ShopState.str(b, dateField)).compareTo(String.valueOf(ShopState.str(a, dateField))));
        return out;
    }

    /** A score of 1 to 5 stars. */
    private static boolean score(String value) {
        return value != null && value.matches("[1-5]");
    }

    private static boolean has(JsonArray options, String pid) {
        if (options == null || pid == null) return false;
        for (JsonElement e : options) if (pid.equals(ShopState.str(e.getAsJsonObject(), "pid"))) return true;
        return false;
    }

    /** The URLs of a JSON list written as text (the pictures' field), or none. */
    private static JsonArray urls(String json) {
        if (empty(json)) return new JsonArray();
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static BigDecimal sum(List<JsonObject> rows) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject row : rows) sum = sum.add(money(row, "money"));
        return sum;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
