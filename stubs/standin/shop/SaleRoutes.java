// Part of the shop API stand-in (see ShopServer): the promoter's ("sale") own paths under
// /mpromoter. Income is made of commissions: those seeded in "commissions" and those that the lines
// of buyers' paid orders ("orders") earn when their product is one of the promoter's opus (the
// product's opusCommission share of the line's amount), waiting until the order has ended and
// confirmed after; withdrawals ("withdrawals") are paid from the confirmed income less earlier
// withdrawals. Also the application's certificates (the first one, changes to an approved one,
// and their review state), profile edits, guide categories and the buyers' marks of the guide,
// the products with the commission each earns, collected products ("favorites") and
// the promoter's fans.
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.shop.ShopServer.Call;
import standin.shop.ShopServer.Reply;

import static standin.shop.ShopState.fmt;
import static standin.shop.ShopState.money;

class SaleRoutes {

    static final int BAD_INPUT = 10600, TOO_MUCH = 10601, REFUSED = 10602, NOT_FOUND = StartRoutes.NOT_FOUND;
    private static final String P = "/mpromoter/";
    /** The order states after which an order's commission is confirmed (received, reviewed, done). */
    private static final List<String> ENDED = Arrays.asList("7", "11", "12", "13");

    private final ShopState state;

    private SaleRoutes(ShopServer server) {
        this.state = server.getState();
    }

    static void register(ShopServer server) {
        SaleRoutes r = new SaleRoutes(server);
        ShopState state = r.state;
        String p = ShopState.PROMOTER;
        for (JsonElement e : state.list(p)) r.commissions(e.getAsJsonObject());

        // ---- income (SaleIncomeRes, SaleIncomeMonthRes, SaleIncomeDetailRes) ----
        // The months with confirmed income, newest first, and the balance that can be withdrawn.
        server.on(P + "commission/monthPage", p, call -> {
            Map<String, BigDecimal> months = new LinkedHashMap<>();
            for (JsonObject c : r.commissions(call.session.user)) {
                if (confirmed(c)) months.merge(month(c), net(c), BigDecimal::add);
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, BigDecimal> m : months.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("createdDate", m.getKey());
                row.addProperty("incom", fmt(m.getValue()));
                rows.add(row);
            }
            JsonObject o = new JsonObject();
            o.addProperty("balance", fmt(r.balance(call.session.user)));
            o.add("page", ShopState.page(rows, call.intParam("pageNum", 1), call.intParam("pageSize", 25)));
            return o;
        });
        // What waits for its orders to end, and this month's confirmed income.
        server.on(P + "commission/statisticMonthOpusCommission", p, call -> {
            BigDecimal waiting = BigDecimal.ZERO;
            for (JsonObject c : r.commissions(call.session.user)) if (!confirmed(c)) waiting = waiting.add(net(c));
            JsonObject o = new JsonObject();
            o.addProperty("confirmedCommission", fmt(waiting));
            o.addProperty("monthRedEnvelope", ShopState.str(call.session.user, "incom")); // kept by commissions()
            return o;
        });
        // The confirmed commissions of a month (queryDate yyyyMM), one a row.
        server.on(P + "commission/dayPage", p, call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : r.commissions(call.session.user)) {
                if (confirmed(c) && month(c).equals(call.param("queryDate"))) rows.add(c);
            }
            return monthRes(call, rows);
        });
        server.on(P + "commission/incomeInfo", p, call -> r.detail(call, call.param("redordId"), true));
        // The commissions still waiting for their orders to end (a refund shows as refundStatus 2).
        server.on(P + "commission/monthConFirmedOpusCommissionList", p, call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : r.commissions(call.session.user)) if (!confirmed(c)) rows.add(c);
            return monthRes(call, rows);
        });
        server.on(P + "commission/monthConFirmedOpusCommissionDetail", p, call -> r.detail(call, call.param("pid"), false));

        // ---- withdrawals ----
        // To the promoter's account (an organisation's) or one of its bank cards, from the balance;
        // the service fee is part of the amount.
        server.on(P + "withdrawal/withdrawalNew", p, call -> {
            JsonObject user = call.session.user;
            String cardNo = call.param("cardNo");
            if (cardNo == null || !r.ownCard(user, cardNo)) return new Reply(BAD_INPUT, "请选择银行卡", null);
            BigDecimal amount;
            try {
                amount = new BigDecimal(call.param("tranAmount")).setScale(2, RoundingMode.HALF_UP);
            } catch (RuntimeException e) {
                return new Reply(BAD_INPUT, "请输入提现金额", null);
            }
            BigDecimal fee = money(state.object("withdrawalFee"), "serviceFee");
            if (amount.compareTo(fee) <= 0) return new Reply(BAD_INPUT, "提现金额需大于手续费" + fmt(fee) + "元", null);
            BigDecimal balance = r.balance(user);
            if (amount.compareTo(balance) > 0) return new Reply(TOO_MUCH, "可提现余额不足，当前可提现" + fmt(balance) + "元", null);
            JsonObject w = new JsonObject();
            w.addProperty("pid", state.newId("wd"));
            w.addProperty("promoterId", ShopState.str(user, "pid"));
            w.addProperty("cardNo", cardNo);
            w.addProperty("amount", fmt(amount));
            w.addProperty("serviceFee", fmt(fee));
            w.addProperty("createTime", BrowseRoutes.now());
            state.list("withdrawals").add(w);
            return null;
        });
        // SaleWithdrawRecordRes: income (type 1) and withdrawals (type 2), newest first, each with
        // the balance after it.
        server.on(P + "withdrawal/withdrawListNew", p, call -> {
            List<JsonObject> moves = new ArrayList<>();
            for (JsonObject c : r.commissions(call.session.user)) {
                if (confirmed(c)) moves.add(move(1, net(c), BigDecimal.ZERO, ShopState.str(c, "createdDate")));
            }
            for (JsonObject w : r.withdrawals(call.session.user)) {
                moves.add(move(2, money(w, "amount"), money(w, "serviceFee"), ShopState.str(w, "createTime")));
            }
            moves.sort(Comparator.comparing(m -> ShopState.str(m, "createTime")));
            BigDecimal balance = BigDecimal.ZERO;
            JsonArray rows = new JsonArray();
            for (JsonObject m : moves) {
                BigDecimal amount = money(m, "amount");
                balance = m.get("type").getAsInt() == 2 ? balance.subtract(amount) : balance.add(amount);
                m.addProperty("merchantBalance", fmt(balance));
                rows.add(m);
            }
            JsonArray newest = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) newest.add(rows.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("balance", fmt(balance));
            o.add("page", ShopState.page(newest, call.intParam("pageNum", 1), call.intParam("pageSize", 25)));
            return o;
        });

        // ---- the promoter and its certificates ----
        server.on(P + "promoter/view", p, call -> ShopState.user(call.session.user));
        // The first application (SaleAddBean): under review from now on.
        server.on(P + "certificate/upload", p, call -> {
            JsonObject user = call.session.user;
            String audit = ShopState.str(user, "auditState");
            if (audit != null && !audit.equals("2")) return new Reply(REFUSED, "资料已提交，请勿重复提交", null);
            JsonObject data = call.json == null ? null : call.json.getAsJsonObject("merchantExtendVdo");
            Reply bad = checkCertificate(data);
            if (bad != null) return bad;
            r.apply(user, data);
            return null;
        });
        // What the promoter may change (SaleUpdateInfoRes): its certificates and the state of its
        // application, or of the change it asked for (3 under review).
        server.on(P + "certificate/toModified", p, call -> {
            JsonObject user = call.session.user, change = user.getAsJsonObject("certificateChange");
            JsonObject o = new JsonObject();
            JsonObject audit = new JsonObject();
            audit.addProperty("auditState", ShopState.str(user, "auditState"));
            audit.add("sysAuditResult", user.has("auditResult") ? user.get("auditResult") : new JsonArray());
            o.add("auditMerchantRecordVdo", audit);
            JsonObject update = new JsonObject();
            update.addProperty("businessId", ShopState.str(user, "pid"));
            JsonObject extend = user.getAsJsonObject("merchantExtend");
            if (extend.has("companyType")) update.add("merchantNature", extend.get("companyType"));
            update.addProperty("auditState", change != null ? "3" : ShopState.str(user, "auditState"));
            update.add("merchantExtendUpdate", extend.deepCopy());
            if (change != null) update.add("merchantExtendUpdateVdo", change.get("merchantExtendUpdateVdo"));
            o.add("storeUpdatePo", update);
            return o;
        });
        // SaleUpdateBean: a refused application sent again (a refused promoter has no token: its
        // businessId names it), or a change to an approved one, kept for review.
        server.on(P + "certificate/modified", call -> {
            JsonObject vdo = call.json == null ? null : call.json.getAsJsonObject("storeUpdateVdo");
            if (vdo == null) return new Reply(BAD_INPUT, "没有要修改的资料", null);
            boolean own = call.session != null && call.session.role.equals(p);
            JsonObject user = own ? call.session.user : state.find(p, "pid", ShopState.str(vdo, "businessId"));
            if (user == null || !own && !"2".equals(ShopState.str(user, "auditState"))) {
                return new Reply(401, "token invalid", null);
            }
            JsonObject data = vdo.has("merchantExtendUpdateVdo") && vdo.get("merchantExtendUpdateVdo").isJsonObject()
                    ? vdo.getAsJsonObject("merchantExtendUpdateVdo") : vdo.getAsJsonObject("merchantExtendUpdate");
            Reply bad = checkCertificate(data);
            if (bad != null) return bad;
            String audit = ShopState.str(user, "auditState");
            if ("2".equals(audit)) {
                r.apply(user, data);
                return null;
            }
            if (!"1".equals(audit) || user.has("certificateChange")) return new Reply(REFUSED, "资料正在审核中，请耐心等待", null);
            String fields = ShopState.str(vdo, "modiFields");
            if (fields == null || JsonParser.parseString(fields).getAsJsonArray().size() == 0) return new Reply(BAD_INPUT, "资料没有修改", null);
            JsonObject change = new JsonObject();
            change.add("merchantExtendUpdateVdo", certificate(data));
            change.addProperty("modiFields", fields);
            change.addProperty("createTime", BrowseRoutes.now());
            user.add("certificateChange", change);
            return null;
        });

        // ---- profile ----
        server.on(P + "person/modi/nickname", p, call -> BuyerRoutes.modi(server, call, "nickname", call.param("nickname")));
        server.on(P + "person/modi/signature", p, call -> BuyerRoutes.modi(server, call, "signature", call.param("signature") == null ? "" : call.param("signature")));
        server.on(P + "person/modi/staffLogo", p, call -> BuyerRoutes.modi(server, call, "headpic", call.param("logoUrl")));
        server.on(P + "person/modi/sex", p, call -> {
            String sex = call.param("sex");
            return sex == null || !sex.matches("[123]") ? new Reply(BAD_INPUT, "性别不正确", null) : BuyerRoutes.modi(server, call, "sex", sex);
        });
        // Area codes of the area tree, each level below the one before.
        server.on(P + "person/modi/area", p, call -> {
            String[] codes = {call.param("provinceId"), call.param("cityId"), call.param("regionid")};
            String[] ids = {"provinceid", "cityid", "regionid"}, areas = {"provinceArea", "cityArea", "regionArea"};
            JsonArray level = state.list("areas");
            JsonObject[] found = new JsonObject[3];
            for (int i = 0; i < 3; i++) {
                if (codes[i] == null || codes[i].isEmpty()) break;
                for (JsonElement e : level == null ? new JsonArray() : level) {
                    if (codes[i].equals(ShopState.str(e.getAsJsonObject(), "criCode"))) found[i] = e.getAsJsonObject();
                }
                if (found[i] == null) return new Reply(BAD_INPUT, "地区不正确", null);
                level = found[i].has("children") ? found[i].getAsJsonArray("children") : null;
            }
            for (int i = 0; i < 3; i++) {
                call.session.user.add(ids[i], found[i] == null ? null : found[i].get("criCode"));
                call.session.user.add(areas[i], found[i] == null ? null : ShopState.without(found[i], "children"));
            }
            return null;
        });

        // ---- guide (SaleGuideRes): categories the promoter guides in, the buyers' marks ----
        server.on(P + "guider/getCategory", p, call -> {
            String me = ShopState.str(call.session.user, "pid");
            JsonArray chosen = new JsonArray(), categories = new JsonArray();
            JsonElement mine = state.object("guiderCategories").get(me);
            for (JsonElement id : mine == null ? new JsonArray() : mine.getAsJsonArray()) {
                JsonObject c = new JsonObject();
                c.add("productCategoryId", id);
                chosen.add(c);
            }
            for (JsonElement c : state.list("categories")) categories.add(ShopState.without(c.getAsJsonObject(), "productCategories"));
            JsonObject o = new JsonObject();
            o.add("guiderCategory", chosen);
            o.add("productCategory", categories);
            BigDecimal service = BigDecimal.ZERO, professional = BigDecimal.ZERO;
            int marks = 0;
            for (JsonElement e : state.list("guideMarks")) {
                JsonObject m = e.getAsJsonObject();
                if (!me.equals(ShopState.str(m, "promoterId"))) continue;
                service = service.add(money(m, "serviceScore"));
                professional = professional.add(money(m, "professionalScore"));
                marks++;
            }
            if (marks > 0) {
                o.addProperty("serviceScore", service.divide(BigDecimal.valueOf(marks), 1, RoundingMode.HALF_UP));
                o.addProperty("professionalScore", professional.divide(BigDecimal.valueOf(marks), 1, RoundingMode.HALF_UP));
            }
            return o;
        });
        // The chosen first-grade categories, a JSON array of their pids.
        server.on(P + "guider/saveCategory", p, call -> {
            String text = new String(call.body, StandardCharsets.UTF_8).trim();
            JsonElement ids = text.isEmpty() ? null : JsonParser.parseString(text);
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) return new Reply(BAD_INPUT, "请选择导购服务商品类目", null);
            for (JsonElement id : ids.getAsJsonArray()) {
                if (state.find("categories", "pid", id.getAsString()) == null) return new Reply(BAD_INPUT, "类目不存在", null);
            }
            state.object("guiderCategories").add(ShopState.str(call.session.user, "pid"), ids);
            return null;
        });

        // ---- products, collected products, fans ----
        // PageRes of ProductInfoRes: products that earn a commission (couponType 1: coupon products).
        server.on(P + "product/commissionList", p, call -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : state.list("products")) {
                JsonObject prod = e.getAsJsonObject();
                if (money(prod, "opusCommission").signum() <= 0 || !holds(ShopState.str(prod, "name"), call.param("keywords"))) continue;
                if (r.listed(call, prod)) items.add(r.productInfo(prod));
            }
            return ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });
        server.on(P + "favorite/addProduct", p, call -> {
            JsonObject prod = state.find("products", "pid", call.param("productId"));
            if (prod == null) return new Reply(NOT_FOUND, "商品不存在", null);
            if (r.favorite(call, ShopState.str(prod, "pid")) != null) return new Reply(REFUSED, "已收藏该商品", null);
            JsonObject f = new JsonObject();
            f.addProperty("pid", state.newId("fv"));
            f.addProperty("userRole", p);
            f.addProperty("userId", ShopState.str(call.session.user, "pid"));
            f.addProperty("targetType", "product");
            f.add("targetId", prod.get("pid"));
            f.addProperty("createTime", BrowseRoutes.now());
            state.list("favorites").add(f);
            return null;
        });
        // The collected products, newest first.
        server.on(P + "favorite/listProduct", p, call -> {
            JsonArray items = new JsonArray(), favorites = state.list("favorites");
            for (int i = favorites.size() - 1; i >= 0; i--) {
                JsonObject f = favorites.get(i).getAsJsonObject();
                if (!r.mine(call, f) || !"product".equals(ShopState.str(f, "targetType"))) continue;
                JsonObject prod = state.find("products", "pid", ShopState.str(f, "targetId"));
                if (prod != null) items.add(r.productInfo(prod));
            }
            return ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });
        server.on(P + "favorite/cancelProduct", p, call -> {
            JsonObject f = r.favorite(call, call.param("productId"));
            if (f == null) return new Reply(NOT_FOUND, "未收藏该商品", null);
            state.list("favorites").remove(f);
            return null;
        });
        // PageRes of FanRes: who follows the promoter, newest first.
        server.on(P + "focuson/promoterFans", p, call -> BrowseRoutes.fanList(state, call, p, call.param("promoterId")));
    }

    // ---- income ----------------------------------------------------------------------------------

    /**
     * The promoter's commissions, newest first: the seeded ones and one for each line of a paid
     * order whose product is in one of its opus (pid "c" + the line's pid), confirmed (state 1)
     * once the order has ended without a refund.
     */
    private List<JsonObject> commissions(JsonObject promoter) {
        String me = ShopState.str(promoter, "pid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : state.list("commissions")) {
            if (me.equals(ShopState.str(e.getAsJsonObject(), "promoterId"))) rows.add(e.getAsJsonObject());
        }
        Set<String> products = new HashSet<>();
        for (JsonElement e : state.list("opus")) {
            JsonObject op = e.getAsJsonObject();
            if (op.get("authorType").getAsInt() != 1 || !me.equals(ShopState.str(op, "authorId")) || "1".equals(ShopState.str(op, "isDel"))) continue;
            if (op.has("products")) for (JsonElement id : op.getAsJsonArray("products")) products.add(id.getAsString());
        }
        for (JsonElement e : state.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            String status = ShopState.str(o, "status");
            if ("0".equals(status) || "10".equals(status)) continue;
            for (JsonElement i : o.getAsJsonArray("items")) {
                JsonObject line = i.getAsJsonObject();
                JsonObject prod = state.find("products", "pid", ShopState.str(line, "productId"));
                if (prod == null || !products.contains(ShopState.str(prod, "pid"))) continue;
                BigDecimal amount = money(line, "amount"), ratio = money(prod, "opusCommission");
                int quantity = Integer.parseInt(ShopState.str(line, "quantity"));
                JsonObject c = new JsonObject();
                c.addProperty("pid", "c" + ShopState.str(line, "pid"));
                c.addProperty("promoterId", me);
                c.add("productId", prod.get("pid"));
                c.add("buyerId", o.get("buyerId"));
                c.add("orderId", o.get("pid"));
                c.addProperty("quantity", String.valueOf(quantity));
                c.addProperty("ratioPrice", fmt(amount.divide(BigDecimal.valueOf(quantity), 2, RoundingMode.HALF_UP)));
                c.addProperty("ratio", ratio.toPlainString());
                c.addProperty("credit", fmt(amount.multiply(ratio)));
                c.addProperty("debit", "0.00");
                boolean refund = "2".equals(ShopState.str(o, "refundStatus"));
                c.addProperty("state", ENDED.contains(status) && !refund ? "1" : "0");
                if (refund) c.addProperty("refundStatus", "2");
                c.addProperty("createdDate", o.has("paymentDate") ? ShopState.str(o, "paymentDate") : ShopState.str(o, "createdDate"));
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparing((JsonObject c) -> ShopState.str(c, "createdDate")).reversed());
        keepMonthIncome(promoter, rows);
        return rows;
    }

    /** The login's figure of this month's income (incomPo) follows the commissions. */
    private void keepMonthIncome(JsonObject promoter, List<JsonObject> rows) {
        String now = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM"));
        BigDecimal month = BigDecimal.ZERO;
        for (JsonObject c : rows) if (confirmed(c) && month(c).equals(now)) month = month.add(net(c));
        promoter.addProperty("incom", fmt(month));
    }

    private List<JsonObject> withdrawals(JsonObject promoter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.list("withdrawals")) {
            if (ShopState.str(promoter, "pid").equals(ShopState.str(e.getAsJsonObject(), "promoterId"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The confirmed income less the withdrawals. */
    private BigDecimal balance(JsonObject promoter) {
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject c : commissions(promoter)) if (confirmed(c)) balance = balance.add(net(c));
        for (JsonObject w : withdrawals(promoter)) balance = balance.subtract(money(w, "amount"));
        return balance;
    }

    /** SaleIncomeDetailRes of one of the promoter's commissions, confirmed or waiting. */
    private Object detail(Call call, String pid, boolean confirmed) {
        JsonObject c = null;
        for (JsonObject row : commissions(call.session.user)) {
            if (ShopState.str(row, "pid").equals(pid) && confirmed(row) == confirmed) c = row;
        }
        if (c == null) return new Reply(NOT_FOUND, "收入记录不存在", null);
        JsonObject prod = state.find("products", "pid", ShopState.str(c, "productId"));
        JsonObject buyer = state.find(ShopState.BUYER, "pid", ShopState.str(c, "buyerId"));
        JsonObject item = new JsonObject();
        item.add("name", prod.get("name"));
        item.addProperty("thumbnail", ShopState.str(prod, "productImages").split(",")[0]);
        item.add("quantity", c.get("quantity"));
        item.add("ratioPrice", c.get("ratioPrice"));
        item.add("opusCommissionRatio", c.get("ratio"));
        JsonObject order = new JsonObject();
        order.addProperty("nickname", buyer == null ? "" : ShopState.str(buyer, "nickname"));
        order.add("quantity", c.get("quantity"));
        order.addProperty("refundStatus", ShopState.str(c, "refundStatus"));
        JsonObject o = new JsonObject();
        o.add("orderItem", item);
        o.add("ordersInfoPo", order);
        o.addProperty("credit", money(c, "credit"));
        o.addProperty("debit", money(c, "debit"));
        o.add("createdDate", c.get("createdDate"));
        return o;
    }

    /** SaleIncomeMonthRes: the rows' sum and count, and a page of them. */
    private static JsonObject monthRes(Call call, List<JsonObject> rows) {
        BigDecimal sum = BigDecimal.ZERO;
        JsonArray out = new JsonArray();
        for (JsonObject c : rows) {
            sum = sum.add(net(c));
            JsonObject row = new JsonObject();
            row.add("pid", c.get("pid"));
            row.addProperty("day", ShopState.str(c, "createdDate").substring(8, 10));
            row.addProperty("money", fmt(net(c)));
            row.addProperty("refundStatus", ShopState.str(c, "refundStatus"));
            out.add(row);
        }
        JsonObject statics = new JsonObject();
        statics.addProperty("incom", fmt(sum));
        statics.addProperty("total", String.valueOf(rows.size()));
        JsonObject o = new JsonObject();
        o.add("statics", statics);
        o.add("page", ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25)));
        return o;
    }

    private static JsonObject move(int type, BigDecimal amount, BigDecimal fee, String time) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("amount", fmt(amount));
        m.addProperty("serviceFee", fmt(fee));
        m.addProperty("createTime", time);
        return m;
    }

    /** The card a withdrawal goes to: an organisation's account, or a personal promoter's bank card. */
    private boolean ownCard(JsonObject promoter, String cardNo) {
        JsonObject extend = promoter.getAsJsonObject("merchantExtend");
        if (extend != null && "1".equals(ShopState.str(extend, "companyType"))) return cardNo.equals(ShopState.str(extend, "bankAccountNumber"));
        for (JsonElement e : state.list("bankCards")) {
            JsonObject card = e.getAsJsonObject();
            if (ShopState.PROMOTER.equals(ShopState.str(card, "ownerRole")) && ShopState.str(promoter, "pid").equals(ShopState.str(card, "ownerId"))
                    && cardNo.equals(ShopState.str(card, "cardNo"))) return true;
        }
        return false;
    }

    private static boolean confirmed(JsonObject c) {
        return "1".equals(ShopState.str(c, "state"));
    }

    private static String month(JsonObject c) {
        String date = ShopState.str(c, "createdDate");
        return date.substring(0, 4) + date.substring(5, 7);
    }

    private static BigDecimal net(JsonObject c) {
        return money(c, "credit").subtract(money(c, "debit"));
    }

    // ---- certificates ------------------------------------------------------------------------------

    /** The application's certificates as sent (SaleDataRes), or the message of what is missing. */
    private static Reply checkCertificate(JsonObject data) {
        if (data == null || !data.has("companyType") || data.get("companyType").isJsonNull()) return new Reply(BAD_INPUT, "请选择推广员类型", null);
        String[] needed = data.get("companyType").getAsInt() == 0
                ? new String[]{"managerName", "carid", "bankAccountNumber", "caridphotoFront", "caridphotoBack"}
                : new String[]{"companyName", "legalPerson", "legalCarid", "bankAccountNumber", "businessLicenseNumberElectronic", "caridphotoFront", "caridphotoBack"};
        for (String f : needed) {
            if (ShopState.str(data, f) == null || ShopState.str(data, f).trim().isEmpty()) return new Reply(BAD_INPUT, "资料不完整", null);
        }
        return null;
    }

    /** The certificate fields of SaleDataRes, without the app's own bookkeeping. */
    private static JsonObject certificate(JsonObject data) {
        return ShopState.without(data, "RE", "changeMap");
    }

    /** A first or refused application: its certificates, under review (auditState 0) from now on. */
    private void apply(JsonObject user, JsonObject data) {
        JsonObject extend = certificate(data);
        user.add("merchantExtend", extend);
        user.addProperty("auditState", "0");
        user.remove("auditResult");
        for (String picture : new String[]{"caridphotoFront", "caridphotoBack", "businessLicenseNumberElectronic", "bankLicenceElectronic"}) {
            if (ShopState.str(extend, picture) != null) state.addImage(ShopState.str(extend, picture));
        }
    }

    // ---- products ---------------------------------------------------------------------------------

    /** ProductInfoRes with its rate of good reviews. */
    private JsonObject productInfo(JsonObject prod) {
        JsonObject o = state.product(prod);
        o.addProperty("totalScore", BrowseRoutes.productRate(state, ShopState.str(prod, "pid")));
        return o;
    }

    /** couponType 1 lists coupon products (productDiscountType 2) alone. */
    private static boolean listed(Call call, JsonObject prod) {
        return !"1".equals(call.param("couponType")) || "2".equals(ShopState.str(prod, "productDiscountType"));
    }

    private boolean mine(Call call, JsonObject record) {
        return call.session.role.equals(ShopState.str(record, "userRole")) && ShopState.str(call.session.user, "pid").equals(ShopState.str(record, "userId"));
    }

    private JsonObject favorite(Call call, String productId) {
        for (JsonElement e : state.list("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (mine(call, f) && "product".equals(ShopState.str(f, "targetType")) && String.valueOf(productId).equals(ShopState.str(f, "targetId"))) return f;
        }
        return null;
    }

    private static boolean holds(String name, String words) {
        return words == null || words.trim().isEmpty() || name != null && name.contains(words.trim());
    }
}
