// Part of the shop API stand-in (see ShopServer): the buyer's own account — profile edits
// (person/modi), the daily sign-in gift and the new-buyer gift (both added to the red-package
// balance), the invitation text; the chat host's shopping-guide requests (guide/*) with the
// categories a guide is asked for; and the app's version check with the APK it serves.
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.shop.ShopServer.Reply;

class BuyerRoutes {

    static final int BAD_VALUE = 10020, SIGNED_IN = 10021, GUIDE_OPEN = 10022, NO_GUIDE = 10023;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(ShopServer server) {
        ShopState state = server.getState();
        String b = ShopState.BUYER;

        // Profile: {content} for the texts, form fields for the rest; the chat shows the new name and picture.
        server.on("/mbuyer/person/modi/nickname", b, call -> modi(server, call, "nickname", call.param("content")));
        server.on("/mbuyer/person/modi/signature", b, call -> modi(server, call, "signature",
                call.param("content") == null ? "" : call.param("content")));
        server.on("/mbuyer/person/modi/staffLogo", b, call -> modi(server, call, "headpic", call.param("logoUrl")));
        server.on("/mbuyer/person/modi/sex", b, call -> {
            String sex = call.param("sex");
            return sex == null || !sex.matches("[123]") ? new Reply(BAD_VALUE, "性别不正确", null) : modi(server, call, "sex", sex);
        });
        // Area codes of the area tree, each level below the one before; the record keeps them as BuyRes reads them.
        server.on("/mbuyer/person/modi/area", b, call -> {
            String[] codes = {call.param("provinceId"), call.param("cityId"), call.param("regionid")};
            String[] ids = {"provinceid", "cityid", "regionid"}, areas = {"provinceArea", "cityArea", "regionArea"};
            JsonArray level = state.list("areas");
            JsonObject user = call.session.user;
            for (int i = 0; i < 3; i++) {
                JsonObject area = codes[i] == null || codes[i].isEmpty() || level == null ? null : find(level, codes[i]);
                if (area == null && codes[i] != null && !codes[i].isEmpty()) return new Reply(BAD_VALUE, "地区不正确", null);
                user.add(ids[i], area == null ? null : area.get("criCode"));
                user.add(areas[i], area == null ? null : ShopState.without(area, "children"));
                level = area != null && area.has("children") ? area.getAsJsonArray("children") : null;
            }
            return null;
        });

        // The new-buyer gift: "0" the first time a buyer asks (the gift goes to its red-package
        // balance and it is kept in "newUserGifts"), "1" after.
        server.on("/mbuyer/couponRecord/judgeNewUserRedPacket", b, call -> {
            String buyer = ShopState.str(call.session.user, "pid");
            if (state.find("newUserGifts", "buyerId", buyer) != null) return "1";
            String amount = state.object("gifts").get("newUser").getAsString();
            JsonObject gift = new JsonObject();
            gift.addProperty("buyerId", buyer);
            gift.addProperty("amount", amount);
            gift.addProperty("createTime", LocalDateTime.now().format(TIME));
            state.list("newUserGifts").add(gift);
            addRedPackage(state, call.session.user, new BigDecimal(amount), "新人红包");
            return "0";
        });

        // Daily sign-in, once a day: day n of a run of days in a row (1-7, then again from 1);
        // day 4 gives 1.5 times the gift, day 7 twice. BuySignInRes, kept in "signInRecords".
        server.on("/mbuyer/couponRecord/signInRedPacket", b, call -> {
            String buyer = ShopState.str(call.session.user, "pid");
            LocalDate today = LocalDate.now();
            JsonObject last = null;
            for (JsonElement e : state.list("signInRecords")) {
                if (buyer.equals(ShopState.str(e.getAsJsonObject(), "buyerId"))) last = e.getAsJsonObject();
            }
            LocalDate lastDay = last == null ? null : LocalDate.parse(ShopState.str(last, "createTime").substring(0, 10));
            if (today.equals(lastDay)) return new Reply(SIGNED_IN, "今天已经签到过了", null);
            int day = today.minusDays(1).equals(lastDay) ? Integer.parseInt(ShopState.str(last, "signInDays")) % 7 + 1 : 1;
            BigDecimal base = new BigDecimal(state.object("gifts").get("signIn").getAsString());
            BigDecimal credit = base.multiply(new BigDecimal(day == 4 ? "1.5" : day == 7 ? "2" : "1")).setScale(2, RoundingMode.HALF_UP);
            JsonObject record = new JsonObject();
            record.addProperty("pid", state.newId("si"));
            record.addProperty("buyerId", buyer);
            record.addProperty("credit", credit.toPlainString());
            record.addProperty("originalCredit", base.setScale(2, RoundingMode.HALF_UP).toPlainString());
            record.addProperty("signInDays", String.valueOf(day));
            record.addProperty("createTime", LocalDateTime.now().format(TIME));
            state.list("signInRecords").add(record);
            addRedPackage(state, call.session.user, credit, "签到红包");
            return ShopState.without(record, "buyerId");
        });

        // The text a buyer shares to invite friends, with its invitation code (from its account id).
        server.on("/mbuyer/buyer/createInvitationCode", b, call -> {
            JsonObject user = call.session.user;
            return "新人福利！复制本段文字，打开APP完成注册，领取新人红包！邀请码：YQ" + ShopState.str(call.session.user, "accountId");
        });

        // Shopping guide: a buyer (by IM id) asks for a guide in a category with a message; one
        // request at a time ("guideRecords", state "0" waiting, "1" taken by a promoter, "2"
        // closed, "3" connected).
        server.on("/guide/findPromoter", call -> {
            String user = call.param("userId"), category = call.param("promoterType");
            if (user == null || category == null || state.find("categories", "pid", category) == null) return new Reply(BAD_VALUE, "请选择咨询的分类", null);
            if (openGuide(state, user) != null) return new Reply(GUIDE_OPEN, "您已有一个咨询正在进行", null);
            JsonObject record = new JsonObject();
            record.addProperty("pid", state.newId("g"));
            record.addProperty("userId", user);
            record.addProperty("promoterType", category);
            record.addProperty("message", call.param("message") == null ? "" : call.param("message"));
            record.addProperty("state", "0");
            record.addProperty("createTime", LocalDateTime.now().format(TIME));
            state.list("guideRecords").add(record);
            return null;
        });
        // 0 while the buyer has a request waiting or taken, else 1.
        server.on("/guide/checkPromoter", call -> openGuide(state, call.param("userId")) != null ? 0 : 1);
        server.on("/guide/closePromoter", call -> {
            JsonObject open = openGuide(state, call.param("userId"));
            if (open == null) return new Reply(NO_GUIDE, "没有进行中的咨询", null);
            open.addProperty("state", "2");
            return null;
        });
        // A promoter (by IM id) takes an open request (result 1), or lets it pass (0).
        server.on("/guide/provideGuideReturn", call -> {
            JsonObject g = state.find("guideRecords", "pid", call.param("guideRecordId"));
            if (g == null || !"0".equals(ShopState.str(g, "state"))) return new Reply(NO_GUIDE, "该咨询已被接单或已结束", null);
            if (state.find(ShopState.PROMOTER, "accountId", call.param("userId")) == null) return new Reply(BAD_VALUE, "您不是导购", null);
            if ("1".equals(call.param("result"))) {
                g.addProperty("state", "1");
                g.addProperty("promoterImId", call.param("userId"));
            }
            return null;
        });
        // The buyer connects to the promoter who took its request (result 1: {id, name} of the
        // promoter's chat), or declines it (0), which ends the request.
        server.on("/guide/acceptGuideReturn", call -> {
            JsonObject g = state.find("guideRecords", "pid", call.param("guideRecordId"));
            if (g == null || !"1".equals(ShopState.str(g, "state")) || !ShopState.str(g, "userId").equals(call.param("userId"))) {
                return new Reply(NO_GUIDE, "该咨询已结束", null);
            }
            boolean accept = "1".equals(call.param("result"));
            g.addProperty("state", accept ? "3" : "2");
            if (!accept) return null;
            JsonObject promoter = state.find(ShopState.PROMOTER, "accountId", ShopState.str(g, "promoterImId"));
            JsonObject chat = new JsonObject();
            chat.addProperty("id", ShopState.str(g, "promoterImId"));
            chat.addProperty("name", promoter == null ? "" : ShopState.str(promoter, "nickname"));
            return chat;
        });
        // ProductTypeRes: the categories under parentId ("0": the first grade).
        server.on("/pubapi/productCategory/getRefrence", call -> {
            String parent = call.param("parentId");
            JsonObject p = state.find("categories", "pid", parent);
            JsonArray out = new JsonArray();
            for (JsonElement c : p != null ? p.getAsJsonArray("productCategories") : "0".equals(parent) ? state.list("categories") : new JsonArray()) {
                out.add(ShopState.without(c.getAsJsonObject(), "productCategories"));
            }
            return out;
        });

        // VersionRes: the newest of "appVersions"; its APK is made and kept as an upload when first asked for.
        server.on("/backstage/sysHelp/appVersion/findNewestAppVersion", call -> {
            JsonObject newest = null;
            for (JsonElement e : state.list("appVersions")) {
                if (newest == null || e.getAsJsonObject().get("code").getAsInt() > newest.get("code").getAsInt()) newest = e.getAsJsonObject();
            }
            if (newest == null) return new Reply(BAD_VALUE, "没有版本信息", null);
            if (!newest.has("appDownloadUrlNew")) newest.addProperty("appDownloadUrlNew", state.putUpload("app-" + ShopState.str(newest, "version") + ".apk", apk(newest)));
            return newest;
        });
    }

    static Object modi(ShopServer server, ShopServer.Call call, String field, String value) {
        if (value == null || (value.isEmpty() && !field.equals("signature"))) return new Reply(BAD_VALUE, "内容不能为空", null);
        JsonObject user = call.session.user;
        user.addProperty(field, value);
        if (field.equals("headpic")) server.getState().addImage(value);
        if (server.getIm() != null && (field.equals("nickname") || field.equals("headpic"))) {
            server.getIm().addUser(ShopState.str(user, "pid"), ShopState.str(user, "accountId"), ShopState.str(user, "nickname"), ShopState.str(user, "headpic"));
        }
        return null;
    }

    /** Adds a gift to the buyer's red-package balance, with its record in "redEnvelopeRecords". */
    private static void addRedPackage(ShopState state, JsonObject buyer, BigDecimal amount, String title) {
        String balance = ShopState.str(buyer, "redPackageBalance");
        buyer.addProperty("redPackageBalance", (balance == null ? BigDecimal.ZERO : new BigDecimal(balance)).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonObject record = new JsonObject();
        record.addProperty("pid", state.newId("r"));
        record.addProperty("buyerId", ShopState.str(buyer, "pid"));
        record.addProperty("amount", "+" + amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        record.addProperty("type", 0);
        record.addProperty("title", title);
        record.addProperty("createTime", LocalDateTime.now().format(TIME));
        state.list("redEnvelopeRecords").add(record);
    }

    private static JsonObject openGuide(ShopState state, String user) {
        for (JsonElement e : state.list("guideRecords")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("userId").getAsString().equals(user) && ShopState.str(g, "state").matches("[01]")) return g;
        }
        return null;
    }

    private static JsonObject find(JsonArray areas, String code) {
        for (JsonElement e : areas) {
            if (code.equals(ShopState.str(e.getAsJsonObject(), "criCode"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The release's package: a zip naming its version, padded to a size that downloads in steps. */
    private static byte[] apk(JsonObject version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((ShopState.str(version, "code") + " " + ShopState.str(version, "version") + "\n").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[512 * 1024]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
