// Part of the shop API stand-in (see ShopServer): the merchant ("store") screens' paths under
// /mstore (store data, staff, score and appeals, settings, opus and their reviews, the store's
// products) and the chat host's storeUser and meeting paths. A merchant account is a record of
// "merchants" (merchantType 1 the owner, 2 a staff member) with its store's function catalogue
// under "powers" and its staff profile (StorePeopleChildRes) under "staff".
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import standin.shop.ShopServer.Reply;

class StoreRoutes {

    static final int BAD_INPUT = 10005, NOT_FOUND = 10006;
    /** Functions every staff member has: the staff screens offer no choice of them. */
    static final List<Integer> EVERY_MEMBER = Arrays.asList(265, 267, 268, 269);

    static void register(ShopServer server) {
        ShopState state = server.getState();
        String m = ShopState.MERCHANT;

        // StoreRes of the logged-in account, with its store.
        server.on("/mstore/merchant/view", m, call -> info(state, call.session.user));

        // ---- staff ----------------------------------------------------------------------------

        // StorePeopleRes: the members of the caller's store of staffType, a page.
        server.on("/mstore/staff/lists", m, call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject member : members(state, call.session.user)) {
                JsonObject staff = member.getAsJsonObject("staff");
                String type = call.param("staffType");
                if (type == null || type.equals(ShopState.str(staff, "staffType"))) rows.add(staff);
            }
            JsonObject page = ShopState.page(rows, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
            JsonObject out = new JsonObject();
            out.add("rows", page.get("content"));
            out.addProperty("total", rows.size());
            return out;
        });

        // A new member of the caller's store, who logs in with its phone and password.
        server.on("/mstore/staff/addStaff", m, call -> {
            String phone = call.param("staffPhone"), password = call.param("staffPwd");
            if (phone == null || !phone.matches("1\\d{10}")) return new Reply(BAD_INPUT, "手机号码不正确", null);
            if (password == null || !password.equals(call.param("confirmPassword"))) return new Reply(BAD_INPUT, "两次密码不一致", null);
            if (state.find(m, "userName", phone) != null) return new Reply(AccountRoutes.TAKEN, "该手机号已注册", null);
            JsonObject owner = call.session.user;
            JsonObject user = new JsonObject();
            user.addProperty("pid", state.newId("m"));
            user.addProperty("accountId", state.newId(""));
            user.addProperty("userName", phone);
            user.addProperty("password", password);
            user.addProperty("storeId", ShopState.str(owner, "storeId"));
            user.addProperty("merchantType", 2);
            user.addProperty("auditState", "1");
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("headpic", "");
            user.add("userInfo", userInfo);
            for (String f : new String[]{"merchantExtend", "merchantProvepicVdo", "powers"}) {
                if (owner.has(f)) user.add(f, owner.get(f).deepCopy());
            }
            JsonObject staff = new JsonObject();
            staff.addProperty("pid", state.newId("st"));
            staff.addProperty("userId", ShopState.str(user, "pid"));
            staff.addProperty("staffType", 2);
            for (String f : new String[]{"staffName", "staffSex", "birthday", "staffPhone", "entryDate"}) {
                staff.addProperty(f, call.param(f));
            }
            staff.addProperty("staffNum", String.format("S%04d", members(state, owner).size() + 1));
            staff.addProperty("nickname", "");
            staff.addProperty("logoUrl", "");
            staff.addProperty("signature", "");
            staff.add("sysMerchantFunction", functions(owner, call.json == null ? null : call.json.getAsJsonArray("staffFunctionIds")));
            user.add("staff", staff);
            state.list(m).add(user);
            return null;
        });

        // Name, sex, birthday and entry date of a member (JSON body with its pid).
        server.on("/mstore/staff/modiStaff", m, call -> {
            JsonObject member = member(state, call.session.user, call.param("pid"));
            if (member == null) return new Reply(NOT_FOUND, "员工不存在", null);
            if (call.param("staffName") == null || call.param("staffName").isEmpty()) return new Reply(BAD_INPUT, "请输入员工姓名", null);
            for (String f : new String[]{"staffName", "staffSex", "birthday", "entryDate"}) {
                if (call.param(f) != null) member.getAsJsonObject("staff").addProperty(f, call.param(f));
            }
            return null;
        });

        // The member leaves: its account is gone and its login with it. The owner can't leave.
        server.on("/mstore/staff/departure", m, call -> {
            JsonObject member = member(state, call.session.user, call.param("staffId"));
            if (member == null) return new Reply(NOT_FOUND, "员工不存在", null);
            if ("1".equals(ShopState.str(member.getAsJsonObject("staff"), "staffType"))) return new Reply(BAD_INPUT, "店主不能离职", null);
            state.logout(m, member);
            state.list(m).remove(member);
            return null;
        });

        // The member's functions become those chosen (a JSON array of pids) and those every member has.
        server.on("/mstore/staff/modi/permission", m, call -> {
            JsonObject member = member(state, call.session.user, call.param("staffId"));
            JsonElement chosen = call.body.length == 0 ? null : com.google.gson.JsonParser.parseString(new String(call.body, java.nio.charset.StandardCharsets.UTF_8));
            if (member == null) return new Reply(NOT_FOUND, "员工不存在", null);
            if (chosen == null || !chosen.isJsonArray() || chosen.getAsJsonArray().size() == 0) return new Reply(BAD_INPUT, "请选择操作权限", null);
            member.getAsJsonObject("staff").add("sysMerchantFunction", functions(call.session.user, chosen.getAsJsonArray()));
            return null;
        });

        // A member's new password.
        server.on("/mstore/staff/resetPwd", m, call -> {
            JsonObject member = member(state, call.session.user, call.param("staffId"));
            String password = call.param("password");
            if (member == null) return new Reply(NOT_FOUND, "员工不存在", null);
            if (password == null || password.isEmpty() || !password.equals(call.param("confirmPassword"))) return new Reply(BAD_INPUT, "两次密码不一致", null);
            member.addProperty("password", password);
            return null;
        });
        // ---- score and appeals ----------------------------------------------------------------

        // StoreScoreRes: the store's score (100 less the points of the violations in force) and
        // its violations, a page.
        server.on("/mstore/appeal/list/violations", m, call -> {
            String storeId = ShopState.str(call.session.user, "storeId");
            JsonArray rows = new JsonArray();
            int score = 100, inForce = 0;
            for (JsonElement e : state.list("violations")) {
                JsonObject v = e.getAsJsonObject();
                if (!storeId.equals(ShopState.str(v, "storeId"))) continue;
                if (!"1".equals(ShopState.str(v, "status"))) {
                    score -= v.get("deductScore").getAsInt();
                    inForce++;
                }
                rows.add(violation(v));
            }
            JsonObject page = ShopState.page(rows, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
            JsonObject violations = new JsonObject();
            violations.add("rows", page.get("content"));
            violations.addProperty("total", rows.size());
            JsonObject out = new JsonObject();
            out.addProperty("storeId", storeId);
            out.addProperty("violationNum", inForce);
            out.addProperty("integrityScore", score);
            out.addProperty("storeIntegrityScore", score);
            out.add("violations", violations);
            return out;
        });

        // PageRes of StoreAppealDetailRes: the store's appeals, newest first.
        server.on("/mstore/appeal/appealList", m, call -> {
            String storeId = ShopState.str(call.session.user, "storeId");
            JsonArray rows = new JsonArray();
            JsonArray appeals = state.list("appeals");
            for (int i = appeals.size() - 1; i >= 0; i--) {
                JsonObject a = appeals.get(i).getAsJsonObject();
                if (storeId.equals(ShopState.str(a, "storeId"))) rows.add(appeal(state, a));
            }
            return ShopState.page(rows, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // An appeal against a violation in force whose appeal window is open; one at a time.
        server.on("/mstore/appeal/demand", m, call -> {
            JsonObject v = state.find("violations", "pid", call.param("violationId"));
            if (v == null || !ShopState.str(v, "storeId").equals(ShopState.str(call.session.user, "storeId"))) return new Reply(NOT_FOUND, "违规记录不存在", null);
            if ("1".equals(ShopState.str(v, "status")) || millis(ShopState.str(v, "closeTime")) < System.currentTimeMillis()) return new Reply(BAD_INPUT, "申诉入口已关闭", null);
            String content = call.param("appealContent"), images = call.param("appealImg");
            if (content == null || content.isEmpty() || images == null || images.isEmpty()) return new Reply(BAD_INPUT, "请填写申诉内容并上传图片", null);
            for (JsonElement e : state.list("appeals")) {
                JsonObject a = e.getAsJsonObject();
                if (v.get("pid").equals(a.get("violationId")) && "2".equals(ShopState.str(a, "dealwithState"))) return new Reply(BAD_INPUT, "该违规已在申诉中", null);
            }
            JsonObject a = new JsonObject();
            a.addProperty("pid", state.newId("a"));
            a.add("storeId", v.get("storeId"));
            a.add("violationId", v.get("pid"));
            a.addProperty("appealContent", content);
            a.add("appealImg", com.google.gson.JsonParser.parseString(images));
            a.addProperty("dealwithState", "2");
            a.addProperty("createTime", now());
            state.list("appeals").add(a);
            return null;
        });

        // ---- settings -------------------------------------------------------------------------

        String[][] own = {{"staff/modi/staffLogo", "logoUrl"}, {"staff/modi/nickname", "nickname"}, {"staff/modi/signature", "signature"}};
        for (String[] o : own) {
            // The caller's own staff profile: its picture, nickname or signature.
            server.on("/mstore/" + o[0], m, call -> {
                String value = call.param(o[1]);
                if (value == null || (value.isEmpty() && !o[1].equals("signature"))) return new Reply(BAD_INPUT, "内容不能为空", null);
                if (!call.session.user.has("staff")) return new Reply(NOT_FOUND, "员工不存在", null);
                call.session.user.getAsJsonObject("staff").addProperty(o[1], value);
                if (o[1].equals("logoUrl")) state.addImage(value);
                return null;
            });
        }

        // The store's new name (the stand-in's review passes it at once): buyers see it from now.
        server.on("/mstore/store/modi/storeName", m, call -> {
            String name = call.param("storeName");
            JsonObject store = state.find("stores", "pid", ShopState.str(call.session.user, "storeId"));
            if (name == null || name.trim().isEmpty()) return new Reply(BAD_INPUT, "请输入店铺名称", null);
            if (store == null) return new Reply(NOT_FOUND, "店铺不存在", null);
            store.addProperty("name", name.trim());
            return null;
        });

        // A suggestion, kept in the list "feedbacks".
        server.on("/mstore/question/feedback", m, call -> {
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) return new Reply(BAD_INPUT, "请输入建议内容", null);
            JsonObject f = new JsonObject();
            f.addProperty("pid", state.newId("q"));
            f.addProperty("userRole", m);
            f.add("userId", call.session.user.get("pid"));
            f.addProperty("content", content);
            f.addProperty("createTime", now());
            state.list("feedbacks").add(f);
            return null;
        });

        // PageRes of FanRes: who follows the store, newest first.
        server.on("/mstore/focuson/storeFans", m, call -> {
            String storeId = call.param("storeId");
            JsonArray fans = new JsonArray();
            JsonArray follows = state.list("follows");
            for (int i = follows.size() - 1; i >= 0; i--) {
                JsonObject f = follows.get(i).getAsJsonObject();
                if (!"stores".equals(ShopState.str(f, "targetRole")) || !String.valueOf(storeId).equals(ShopState.str(f, "targetId"))) continue;
                JsonObject user = state.find(ShopState.str(f, "followerRole"), "pid", ShopState.str(f, "followerId"));
                if (user == null) continue;
                JsonObject fan = new JsonObject();
                for (String field : new String[]{"pid", "nickname", "headpic", "signature", "province", "city", "region"}) {
                    if (user.has(field)) fan.add(field, user.get(field));
                }
                fans.add(fan);
            }
            return ShopState.page(fans, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });
    }

    /** StoreViolationRes: complainDate is when its appeal window closes, in ms. */
    static JsonObject violation(JsonObject v) {
        JsonObject o = ShopState.without(v, "storeId", "violationName", "conditionViolations", "deductScore", "closeTime", "sn", "productId", "quantity", "amount");
        o.addProperty("complainDate", String.valueOf(millis(ShopState.str(v, "closeTime"))));
        JsonObject category = new JsonObject();
        category.add("violationName", v.get("violationName"));
        category.add("conditionViolations", v.get("conditionViolations"));
        o.add("sysViolationCategory", category);
        return o;
    }

    /** StoreAppealDetailRes, with the order line the violation names. */
    static JsonObject appeal(ShopState state, JsonObject a) {
        JsonObject o = ShopState.without(a, "storeId", "violationId", "appealImg");
        o.addProperty("appealImg", a.get("appealImg").toString());
        JsonObject v = state.find("violations", "pid", ShopState.str(a, "violationId"));
        JsonObject store = state.find("stores", "pid", ShopState.str(a, "storeId"));
        JsonObject product = state.find("products", "pid", ShopState.str(v, "productId"));
        o.add("violation", violation(v));
        o.add("sn", v.get("sn"));
        o.add("quantity", v.get("quantity"));
        o.add("amount", v.get("amount"));
        if (store != null) o.add("storeName", store.get("name"));
        if (product != null) {
            o.add("name", product.get("name"));
            o.add("thumbnail", product.get("productImages"));
        }
        return o;
    }

    /** A "yyyy-MM-dd HH:mm:ss" time in ms. */
    static long millis(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** StoreRes: the account without its secrets, with its store. */
    static JsonObject info(ShopState state, JsonObject user) {
        JsonObject info = ShopState.user(user);
        JsonObject store = state.find("stores", "pid", ShopState.str(user, "storeId"));
        if (store != null) info.add("store", store.deepCopy());
        return info;
    }

    /** The accounts of the user's store that have a staff profile. */
    static List<JsonObject> members(ShopState state, JsonObject user) {
        List<JsonObject> out = new java.util.ArrayList<>();
        String store = ShopState.str(user, "storeId");
        for (JsonElement e : state.list(ShopState.MERCHANT)) {
            JsonObject o = e.getAsJsonObject();
            if (store != null && store.equals(ShopState.str(o, "storeId")) && o.has("staff")) out.add(o);
        }
        return out;
    }

    /** The account of the user's store whose staff profile has this pid, or null. */
    static JsonObject member(ShopState state, JsonObject user, String staffId) {
        for (JsonObject o : members(state, user)) {
            if (staffId != null && staffId.equals(ShopState.str(o.getAsJsonObject("staff"), "pid"))) return o;
        }
        return null;
    }

    /** The store's functions (PowerRes) whose pid is chosen or that every member has. */
    static JsonArray functions(JsonObject owner, JsonArray chosen) {
        JsonArray out = new JsonArray();
        for (JsonElement e : owner.getAsJsonArray("powers")) {
            int pid = e.getAsJsonObject().get("pid").getAsInt();
            boolean picked = false;
            if (chosen != null) for (JsonElement c : chosen) picked |= c.getAsInt() == pid;
            if (picked || EVERY_MEMBER.contains(pid)) out.add(e.deepCopy());
        }
        return out;
    }
}
