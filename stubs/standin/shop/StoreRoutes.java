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

        // ---- store information ------------------------------------------------------------------

        // A merchant without a store, or whose application was refused, applies (StoreAddBean):
        // its store and papers are kept and the application waits for review (auditState "0").
        server.on("/mstore/store/upload/certificate", m, call -> {
            JsonObject user = call.session.user, body = call.json;
            String audit = ShopState.str(user, "auditState");
            if (audit != null && !audit.equals("2")) return new Reply(BAD_INPUT, "资料已提交", null);
            if (body == null || !body.has("storeVdo") || !body.has("merchantExtendVdo")) return new Reply(BAD_INPUT, "资料不完整", null);
            JsonObject vdo = body.getAsJsonObject("storeVdo");
            Reply bad = required(vdo, "name", "contacts", "phone", "merchantNature", "merchantType");
            if (bad != null) return bad;
            JsonObject store = state.find("stores", "pid", ShopState.str(user, "storeId"));
            if (store == null) {
                store = new JsonObject();
                store.addProperty("pid", state.newId("s"));
                store.add("userId", user.get("pid"));
                store.addProperty("merchantLogo", "");
                store.addProperty("focuson", "0");
                store.addProperty("createddate", now());
                state.list("stores").add(store);
            }
            for (String f : new String[]{"name", "contacts", "phone", "address", "merchantNature", "merchantType"}) store.add(f, vdo.get(f));
            store.addProperty("businessId", "b-" + ShopState.str(store, "pid"));
            user.add("storeId", store.get("pid"));
            user.add("merchantExtend", body.get("merchantExtendVdo").deepCopy());
            user.add("merchantProvepicVdo", body.has("merchantProvepicVdo") ? body.get("merchantProvepicVdo").deepCopy() : new JsonObject());
            user.addProperty("auditState", "0");
            user.remove("auditResult");
            return null;
        });

        // StoreUpdateInfoRes: the account's store data as an update record, with its audit state
        // (a change waiting for review: "3"), and the audit's notes.
        server.on("/mstore/store/toModi/storeinfo", m, call -> {
            JsonObject user = call.session.user;
            JsonObject out = new JsonObject();
            if (user.has("storeUpdate")) {
                out.add("storeUpdatePo", user.get("storeUpdate").deepCopy());
            } else {
                JsonObject store = state.find("stores", "pid", ShopState.str(user, "storeId"));
                if (store == null) return new Reply(NOT_FOUND, "请先提交入驻资料", null);
                JsonObject po = new JsonObject();
                po.add("userId", user.get("pid"));
                po.add("businessId", store.get("businessId"));
                po.add("name", store.get("name"));
                po.add("contactsName", store.get("contacts"));
                po.add("contactsPhone", store.get("phone"));
                po.add("contactsAddress", store.get("address"));
                po.add("merchantType", store.get("merchantType"));
                po.add("merchantNature", store.get("merchantNature"));
                po.add("merchantExtendUpdate", user.has("merchantExtend") ? user.get("merchantExtend").deepCopy() : new JsonObject());
                po.add("merchantProvepicUpdate", user.has("merchantProvepicVdo") ? user.get("merchantProvepicVdo").deepCopy() : new JsonObject());
                po.add("auditState", user.get("auditState"));
                out.add("storeUpdatePo", po);
            }
            JsonObject audit = new JsonObject();
            audit.add("auditState", out.getAsJsonObject("storeUpdatePo").get("auditState"));
            audit.add("sysAuditResult", user.has("auditResult") ? user.get("auditResult") : new JsonArray());
            out.add("auditMerchantRecordVdo", audit);
            return out;
        });

        // A change of the store data (StoreUpdateBean). A refused application is applied and
        // waits for review again; an approved store's change waits for review ("3") beside it.
        server.on("/mstore/store/modi/storeinfo", m, call -> {
            JsonObject user = call.session.user;
            JsonObject vdo = call.json == null ? null : call.json.getAsJsonObject("storeUpdateVdo");
            if (vdo == null) return new Reply(BAD_INPUT, "资料不完整", null);
            Reply bad = required(vdo, "name", "contactsName", "contactsPhone");
            if (bad != null) return bad;
            JsonObject store = state.find("stores", "pid", ShopState.str(user, "storeId"));
            if (store == null) return new Reply(NOT_FOUND, "请先提交入驻资料", null);
            if (user.has("storeUpdate") || "0".equals(ShopState.str(user, "auditState"))) return new Reply(BAD_INPUT, "资料正在审核中，请耐心等待", null);
            if ("2".equals(ShopState.str(user, "auditState"))) {
                store.add("name", vdo.get("name"));
                store.add("contacts", vdo.get("contactsName"));
                store.add("phone", vdo.get("contactsPhone"));
                store.add("address", vdo.get("contactsAddress"));
                if (vdo.has("merchantExtendUpdateVdo")) user.add("merchantExtend", vdo.get("merchantExtendUpdateVdo").deepCopy());
                if (vdo.has("merchantProvepicUpdateVdo")) user.add("merchantProvepicVdo", vdo.get("merchantProvepicUpdateVdo").deepCopy());
                user.addProperty("auditState", "0");
                user.remove("auditResult");
            } else {
                JsonObject change = vdo.deepCopy();
                change.add("merchantExtendUpdate", vdo.get("merchantExtendUpdateVdo"));
                change.add("merchantProvepicUpdate", vdo.get("merchantProvepicUpdateVdo"));
                change.addProperty("auditState", "3");
                user.add("storeUpdate", change);
            }
            return null;
        });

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
            if (server.getIm() != null) {
                JsonObject store = state.find("stores", "pid", ShopState.str(user, "storeId"));
                server.getIm().addUser(ShopState.str(user, "pid"), ShopState.str(user, "accountId"), ShopState.str(store, "name"), ShopState.str(store, "merchantLogo"));
            }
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
            JsonArray appeals = state.list("storeAppeals");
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
            for (JsonElement e : state.list("storeAppeals")) {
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
            state.list("storeAppeals").add(a);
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
        // ---- opus ------------------------------------------------------------------------------

        // OpusListRes: the store's works (published, drafts), newest first.
        server.on("/mstore/opus/listAll", m, call -> {
            JsonArray works = new JsonArray(), all = state.list("opus");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject op = all.get(i).getAsJsonObject();
                if (ownOpus(call.session.user, op)) works.add(opus(state, call.session.user, op));
            }
            return ShopState.page(works, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // A new work of the store (OpusBean or OpusRes as JSON): isPublication "1" publishes it
        // (the stand-in's review passes it at once, so buyers' feeds carry it), "3" keeps it as
        // a draft. Its products must be the store's own, three at most.
        server.on("/mstore/opus/publish", m, call -> {
            JsonObject body = call.json;
            if (body == null) return new Reply(BAD_INPUT, "作品内容缺失", null);
            String title = call.param("title"), content = call.param("content"), cover = call.param("coveimgUrl");
            boolean publish = !"3".equals(call.param("isPublication"));
            if (title == null || title.isEmpty()) return new Reply(BAD_INPUT, "请输入标题", null);
            if (publish && (content == null || content.isEmpty() || cover == null || cover.isEmpty())) return new Reply(BAD_INPUT, "请完善作品内容和封面", null);
            String storeId = ShopState.str(call.session.user, "storeId");
            JsonArray products = new JsonArray();
            if (body.has("opusProductVoList") && body.get("opusProductVoList").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("opusProductVoList")) {
                    JsonObject p = state.find("products", "pid", ShopState.str(e.getAsJsonObject(), "productId"));
                    if (p == null || !storeId.equals(ShopState.str(p, "storeId"))) return new Reply(BAD_INPUT, "只能关联本店商品", null);
                    products.add(p.get("pid"));
                }
            }
            if (products.size() > 3) return new Reply(BAD_INPUT, "最多关联3个商品", null);
            JsonObject op = new JsonObject();
            op.addProperty("pid", state.newId("o"));
            op.addProperty("authorType", 2);
            op.addProperty("authorId", storeId);
            op.addProperty("storeId", storeId);
            op.addProperty("publisherId", ShopState.str(call.session.user, "pid"));
            op.addProperty("opusType", call.intParam("opusType", 1));
            op.addProperty("title", title);
            op.addProperty("content", content);
            op.addProperty("coveimgUrl", cover);
            op.addProperty("createdDate", now());
            op.addProperty("likeNum", "0");
            op.addProperty("commentNum", "0");
            op.addProperty("hits", "0");
            op.add("products", products);
            op.addProperty("isPublication", publish ? "1" : "3");
            op.addProperty("auditState", 1);
            op.addProperty("hotState", 1);
            if (cover != null) state.addImage(cover);
            state.list("opus").add(op);
            return null;
        });

        // Deletes the store's works named (comma separated).
        server.on("/mstore/opus/delOpusInfo", m, call -> {
            String ids = call.param("opusId");
            if (ids == null || ids.isEmpty()) return new Reply(BAD_INPUT, "请选择作品", null);
            for (String id : ids.split(",")) {
                JsonObject op = state.find("opus", "pid", id);
                if (op == null || !ownOpus(call.session.user, op)) return new Reply(NOT_FOUND, "作品不存在", null);
            }
            for (String id : ids.split(",")) state.list("opus").remove(state.find("opus", "pid", id));
            return null;
        });

        // Asks for a hot push of an approved work not pushed before: it waits for review (hotState 2).
        server.on("/mstore/opus/applyHotRecommend", m, call -> {
            JsonObject op = state.find("opus", "pid", call.param("opusId"));
            if (op == null || !ownOpus(call.session.user, op)) return new Reply(NOT_FOUND, "作品不存在", null);
            if (op.has("auditState") && op.get("auditState").getAsInt() != 1) return new Reply(BAD_INPUT, "该作品未通过审核 不能申请热推", null);
            if (op.has("hotState") && op.get("hotState").getAsInt() != 1) return new Reply(BAD_INPUT, "该作品不能再次申请热推", null);
            op.addProperty("hotState", 2);
            return null;
        });

        // OpusRes of any work, with the caller's like (the promoter's detail screens too).
        for (String[] a : new String[][]{{"/mstore", m}, {"/mpromoter", ShopState.PROMOTER}}) server.on(a[0] + "/opus/getOpusInfo", a[1], call -> {
            JsonObject op = state.find("opus", "pid", call.param("pid"));
            if (op == null) return new Reply(NOT_FOUND, "作品不存在", null);
            return opus(state, call.session.user, op);
        });

        // Likes a work, or takes the like back (OpusLikeBean: isDel "0" liked, "1" not).
        server.on("/mstore/opus/like", m, call -> {
            JsonObject op = state.find("opus", "pid", call.param("opusId"));
            if (op == null) return new Reply(NOT_FOUND, "作品不存在", null);
            String user = ShopState.str(call.session.user, "pid");
            JsonObject like = like(state, user, ShopState.str(op, "pid"));
            int count = Integer.parseInt(ShopState.str(op, "likeNum"));
            if (like == null) {
                like = new JsonObject();
                like.addProperty("pid", state.newId("l"));
                like.addProperty("buyerId", user);
                like.add("opusId", op.get("pid"));
                like.addProperty("userRole", m);
                state.list("likes").add(like);
                count++;
            } else {
                state.list("likes").remove(like);
                count--;
            }
            op.addProperty("likeNum", String.valueOf(count));
            JsonObject out = new JsonObject();
            out.addProperty("buyerId", user);
            out.add("opusId", op.get("pid"));
            out.addProperty("isDel", like(state, user, ShopState.str(op, "pid")) != null ? "0" : "1");
            out.addProperty("likeNum", String.valueOf(count));
            return out;
        });

        // ---- reviews of works ------------------------------------------------------------------

        // OpusEvaluateRes: a work's reviews, newest first, each with a few of its replies.
        server.on("/mstore/review/toReview", m, call -> {
            JsonObject op = state.find("opus", "pid", call.param("opusId"));
            if (op == null) return new Reply(NOT_FOUND, "作品不存在", null);
            JsonArray top = new JsonArray();
            List<JsonObject> reviews = reviews(state, ShopState.str(op, "pid"), null);
            for (int i = reviews.size() - 1; i >= 0; i--) top.add(review(state, call.session, op, reviews.get(i), true));
            JsonObject out = new JsonObject();
            out.add("opusReviewList", ShopState.page(top, call.intParam("pageNum", 1), call.intParam("pageSize", 25)));
            return out;
        });

        // The replies to a review, oldest first. The promoter's review screens call it too.
        server.on("/mstore/review/childReviewPage", call -> {
            if (call.session == null || call.session.role.equals(ShopState.BUYER)) return new Reply(401, "token invalid", null);
            JsonObject parent = state.find("opusReviews", "pid", call.param("parentReviewId"));
            if (parent == null) return new Reply(NOT_FOUND, "评论不存在", null);
            JsonObject op = state.find("opus", "pid", ShopState.str(parent, "opusId"));
            JsonArray replies = new JsonArray();
            for (JsonObject r : reviews(state, ShopState.str(parent, "opusId"), ShopState.str(parent, "pid"))) replies.add(review(state, call.session, op, r, false));
            return ShopState.page(replies, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // A review of a work, or a reply to one of its reviews (forreviewId), by the caller.
        server.on("/mstore/review/reviewOpus", m, call -> {
            JsonObject op = state.find("opus", "pid", call.param("opusId"));
            String content = call.param("content"), parent = call.param("forreviewId");
            if (op == null) return new Reply(NOT_FOUND, "作品不存在", null);
            if (content == null || content.trim().isEmpty()) return new Reply(BAD_INPUT, "请输入评论内容", null);
            if (parent != null && !parent.isEmpty()) {
                JsonObject to = state.find("opusReviews", "pid", parent);
                if (to == null || !op.get("pid").equals(to.get("opusId"))) return new Reply(NOT_FOUND, "评论不存在", null);
                if (to.has("parentId")) parent = ShopState.str(to, "parentId");
            }
            JsonObject r = new JsonObject();
            r.addProperty("pid", state.newId("r"));
            r.add("opusId", op.get("pid"));
            if (parent != null && !parent.isEmpty()) r.addProperty("parentId", parent);
            r.addProperty("authorRole", m);
            r.add("authorId", call.session.user.get("pid"));
            r.addProperty("content", content.trim());
            r.addProperty("createdDate", now());
            r.add("likers", new JsonArray());
            state.list("opusReviews").add(r);
            op.addProperty("commentNum", String.valueOf(Integer.parseInt(ShopState.str(op, "commentNum")) + 1));
            return null;
        });

        // Likes a review, or takes the like back (OpusLikeBean: isDel and the review's score).
        server.on("/mstore/review/giveScore", m, call -> {
            JsonObject r = state.find("opusReviews", "pid", call.param("pid"));
            if (r == null) return new Reply(NOT_FOUND, "评论不存在", null);
            JsonArray likers = r.getAsJsonArray("likers");
            JsonElement me = call.session.user.get("pid");
            boolean liked = !likers.remove(me);
            if (liked) likers.add(me);
            JsonObject out = new JsonObject();
            out.addProperty("isDel", liked ? "0" : "1");
            out.addProperty("score", String.valueOf(likers.size()));
            return out;
        });

        // A report of a review (ReportBean), kept in the list "reports".
        server.on("/mstore/review/report", m, call -> {
            if (call.json == null || state.find("opusReviews", "pid", call.param("reviewId")) == null) return new Reply(NOT_FOUND, "评论不存在", null);
            if (call.param("reportCategoryId") == null && call.param("reportCategoryIds") == null && call.param("reportContent") == null) return new Reply(BAD_INPUT, "请选择举报原因", null);
            JsonObject report = call.json.deepCopy();
            report.addProperty("pid", state.newId("rp"));
            report.addProperty("reporterRole", m);
            report.add("reporterId", call.session.user.get("pid"));
            report.addProperty("createTime", now());
            state.list("reports").add(report);
            return null;
        });

        // ---- the store's products ----------------------------------------------------------------

        // PageRes of ProductInfoRes: the store's products on sale whose name holds the keywords;
        // couponType "0" leaves out coupon products.
        server.on("/mstore/product/searchProduct", m, call -> {
            String storeId = ShopState.str(call.session.user, "storeId"), keywords = call.param("keywords");
            JsonArray found = new JsonArray();
            for (JsonElement e : state.list("products")) {
                JsonObject p = e.getAsJsonObject();
                if (!storeId.equals(ShopState.str(p, "storeId"))) continue;
                if (keywords != null && !keywords.isEmpty() && !ShopState.str(p, "name").contains(keywords)) continue;
                if ("0".equals(call.param("couponType")) && "2".equals(ShopState.str(p, "productDiscountType"))) continue;
                found.add(state.product(p));
            }
            return ShopState.page(found, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // ---- store chat: members and meetings (chat host) -----------------------------------------

        // StorePeopleChildRes of a member of the caller's store.
        server.on("/mstore/staff/getStaffInfo", m, call -> {
            JsonObject member = member(state, call.session.user, call.param("staffId"));
            if (member == null) return new Reply(NOT_FOUND, "员工不存在", null);
            return member.get("staff");
        });

        // ChatFriendRes list: the caller's store's members but the caller, whose name holds searchContent.
        server.on("/storeUser/findStoreUsers", m, call -> {
            JsonArray out = new JsonArray();
            for (JsonObject member : members(state, call.session.user)) {
                if (member != call.session.user && matches(member, call.param("searchContent"))) out.add(friend(member));
            }
            return out;
        });

        // ChatMeetingRes of the store's meeting under way (null when there is none), with the
        // caller's part in it (null when the caller isn't in it).
        server.on("/meeting/findMeetingByStoreId", m, call -> {
            JsonObject meeting = ongoing(state, ShopState.str(call.session.user, "storeId"));
            if (meeting == null) return null;
            JsonObject out = new JsonObject();
            out.addProperty("id", ShopState.str(meeting, "id"));
            out.addProperty("isUsable", "1");
            String me = ShopState.str(call.session.user, "accountId");
            if (meeting.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(me))) {
                JsonObject part = new JsonObject();
                part.addProperty("isInitiator", me.equals(ShopState.str(meeting, "initiator")) ? "1" : "0");
                out.add("meetingMember", part);
            }
            return out;
        });

        // ChatFriendRes list: the members the caller may invite (the store's members but the
        // caller and those already in the meeting under way), whose name holds searchContent.
        server.on("/meeting/findEnableMeetingUsers", m, call -> {
            JsonObject meeting = ongoing(state, ShopState.str(call.session.user, "storeId"));
            JsonArray out = new JsonArray();
            for (JsonObject member : members(state, call.session.user)) {
                boolean in = meeting != null && meeting.getAsJsonArray("members").contains(member.get("accountId"));
                if (member != call.session.user && !in && matches(member, call.param("searchContent"))) out.add(friend(member));
            }
            return out;
        });

        // A meeting of the caller and the members named (IM ids): a group of the IM stand-in. One
        // at a time per store.
        server.on("/meeting/createMeeting", m, call -> {
            JsonObject user = call.session.user;
            String storeId = ShopState.str(user, "storeId");
            if (ongoing(state, storeId) != null) return new Reply(BAD_INPUT, "请等待当前会议结束", null);
            JsonArray members = new JsonArray();
            members.add(user.get("accountId"));
            Reply bad = invite(state, user, members, call.param("friendIds"));
            if (bad != null) return bad;
            JsonObject store = state.find("stores", "pid", storeId);
            JsonObject meeting = new JsonObject();
            meeting.addProperty("id", state.newId("mt"));
            meeting.addProperty("storeId", storeId);
            meeting.addProperty("groupName", ShopState.str(store, "name") + "会议");
            meeting.add("groupHeadImg", store.get("merchantLogo"));
            meeting.add("initiator", user.get("accountId"));
            meeting.add("members", members);
            meeting.addProperty("createTime", now());
            state.list("meetings").add(meeting);
            imGroup(server, meeting);
            JsonObject group = new JsonObject();
            for (String f : new String[]{"id", "groupName", "groupHeadImg"}) group.add(f, meeting.get(f));
            group.add("userId", user.get("accountId"));
            return group;
        });

        // More members join the meeting under way.
        server.on("/meeting/inviteJoinMeeting", m, call -> {
            JsonObject meeting = state.find("meetings", "id", call.param("meetingId"));
            if (meeting == null || meeting.has("endTime") || !meeting.get("storeId").equals(call.session.user.get("storeId"))) return new Reply(NOT_FOUND, "会议不存在或已结束", null);
            Reply bad = invite(state, call.session.user, meeting.getAsJsonArray("members"), call.param("friendIds"));
            if (bad != null) return bad;
            imGroup(server, meeting);
            return null;
        });

        // Its initiator ends the meeting: it goes to the members' history.
        server.on("/meeting/overMeeting", m, call -> {
            JsonObject meeting = state.find("meetings", "id", call.param("meetingId"));
            if (meeting == null || meeting.has("endTime")) return new Reply(NOT_FOUND, "会议不存在或已结束", null);
            if (!meeting.get("initiator").equals(call.session.user.get("accountId"))) return new Reply(BAD_INPUT, "只有会议发起人可以结束会议", null);
            meeting.addProperty("endTime", now());
            return null;
        });

        // PageRes of ChatMeetingHistoryRes: the ended meetings the user (IM id) was in, newest first.
        server.on("/meeting/findHistoryMeetings", m, call -> {
            JsonArray out = new JsonArray();
            JsonArray meetings = state.list("meetings");
            for (int i = meetings.size() - 1; i >= 0; i--) {
                JsonObject meeting = meetings.get(i).getAsJsonObject();
                if (!meeting.has("endTime") || !meeting.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(String.valueOf(call.param("userId"))))) continue;
                JsonObject h = new JsonObject();
                for (String f : new String[]{"id", "groupName", "groupHeadImg", "createTime"}) h.add(f, meeting.get(f));
                JsonObject initiator = state.find(m, "accountId", ShopState.str(meeting, "initiator"));
                if (initiator != null) h.add("initiator", friend(initiator));
                out.add(h);
            }
            return ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // ChatFriendRes list: a meeting's members.
        server.on("/meeting/findMeetingUsers", m, call -> {
            JsonObject meeting = state.find("meetings", "id", call.param("meetingId"));
            if (meeting == null || !meeting.get("storeId").equals(call.session.user.get("storeId"))) return new Reply(NOT_FOUND, "会议不存在", null);
            JsonArray out = new JsonArray();
            for (JsonElement id : meeting.getAsJsonArray("members")) {
                JsonObject member = state.find(m, "accountId", id.getAsString());
                if (member != null) out.add(friend(member));
            }
            return out;
        });
    }

    /** Whether the work is the user's store's. */
    static boolean ownOpus(JsonObject user, JsonObject op) {
        return op.get("authorType").getAsInt() == 2 && String.valueOf(ShopState.str(user, "storeId")).equals(ShopState.str(op, "authorId"));
    }

    /** OpusRes for a merchant: its audit and hot-push states and whether the user likes it. */
    static JsonObject opus(ShopState state, JsonObject user, JsonObject op) {
        JsonObject o = state.opus(op);
        if (!o.has("auditState")) o.addProperty("auditState", 1);
        if (!o.has("hotState")) o.addProperty("hotState", 1);
        o.addProperty("isLike", like(state, ShopState.str(user, "pid"), ShopState.str(op, "pid")) != null ? "1" : "0");
        JsonObject author = op.get("authorType").getAsInt() == 2 ? state.find("stores", "pid", ShopState.str(op, "authorId"))
                : state.find(op.get("authorType").getAsInt() == 1 ? ShopState.PROMOTER : ShopState.BUYER, "pid", ShopState.str(op, "authorId"));
        String fans = author == null ? null : ShopState.str(author, "focuson");
        o.addProperty("focusonNum", fans == null ? "0" : fans);
        o.addProperty("isFocuson", "0");
        boolean favorite = false;
        for (JsonElement e : state.list("favorites")) {
            JsonObject f = e.getAsJsonObject();
            favorite |= ShopState.MERCHANT.equals(ShopState.str(f, "userRole")) && ShopState.str(user, "pid").equals(ShopState.str(f, "userId"))
                    && "opus".equals(ShopState.str(f, "targetType")) && ShopState.str(op, "pid").equals(ShopState.str(f, "targetId"));
        }
        o.addProperty("isFavorite", favorite ? "1" : "0");
        return o;
    }

    /** The user's like of the work, or null. */
    static JsonObject like(ShopState state, String user, String opusId) {
        for (JsonElement e : state.list("likes")) {
            JsonObject l = e.getAsJsonObject();
            if (user.equals(ShopState.str(l, "buyerId")) && opusId.equals(ShopState.str(l, "opusId"))) return l;
        }
        return null;
    }

    /** The reviews of a work in order, those without a parent or the replies to one. */
    static List<JsonObject> reviews(ShopState state, String opusId, String parentId) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : state.list("opusReviews")) {
            JsonObject r = e.getAsJsonObject();
            if (opusId.equals(ShopState.str(r, "opusId")) && java.util.Objects.equals(parentId, ShopState.str(r, "parentId"))) out.add(r);
        }
        return out;
    }

    /** OpusEvaluateListRes: the reviewer's name and picture (a merchant's are its store's), likes and replies. */
    static JsonObject review(ShopState state, ShopState.Session reader, JsonObject op, JsonObject r, boolean withReplies) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"pid", "opusId", "content", "createdDate"}) o.add(f, r.get(f));
        o.add("opusType", op.get("opusType"));
        o.add("title", op.get("title"));
        JsonObject author = state.find(ShopState.str(r, "authorRole"), "pid", ShopState.str(r, "authorId"));
        JsonObject store = author == null ? null : state.find("stores", "pid", ShopState.str(author, "storeId"));
        if (store != null) {
            o.add("nickname", store.get("name"));
            o.add("headpic", store.get("merchantLogo"));
        } else if (author != null) {
            o.add("nickname", author.get("nickname"));
            o.add("headpic", author.get("headpic"));
        }
        boolean byAuthor = store != null && op.get("authorType").getAsInt() == 2 && store.get("pid").equals(op.get("authorId"));
        JsonElement me = reader.user.get("pid");
        JsonArray likers = r.getAsJsonArray("likers");
        o.addProperty("isAuthor", byAuthor ? "1" : "0");
        o.addProperty("isMyself", me.equals(r.get("authorId")) ? "1" : "0");
        o.addProperty("isLike", likers.contains(me) ? "1" : "0");
        o.addProperty("score", String.valueOf(likers.size()));
        List<JsonObject> replies = reviews(state, ShopState.str(r, "opusId"), ShopState.str(r, "pid"));
        o.addProperty("childCount", String.valueOf(replies.size()));
        if (withReplies) {
            JsonArray preview = new JsonArray();
            for (int i = 0; i < Math.min(2, replies.size()); i++) preview.add(review(state, reader, op, replies.get(i), false));
            o.add("opusReviewList", preview);
        }
        return o;
    }

    /** ChatFriendRes of a store member: its IM id (accountId), staff profile and whether it owns the store. */
    static JsonObject friend(JsonObject member) {
        JsonObject staff = member.getAsJsonObject("staff");
        String nickname = ShopState.str(staff, "nickname"), logo = ShopState.str(staff, "logoUrl");
        JsonObject o = new JsonObject();
        o.add("id", member.get("accountId"));
        o.add("appUserId", staff.get("pid"));
        o.addProperty("name", nickname == null || nickname.isEmpty() ? ShopState.str(staff, "staffName") : nickname);
        o.addProperty("headImg", logo == null || logo.isEmpty() ? ShopState.str(member.getAsJsonObject("userInfo"), "headpic") : logo);
        o.add("account", member.get("userName"));
        o.add("personalizedSignature", staff.get("signature"));
        o.addProperty("isStoreLeader", "1".equals(ShopState.str(staff, "staffType")) ? "1" : "0");
        o.addProperty("isFriend", "1");
        o.addProperty("isBlacklist", "0");
        o.addProperty("noDisturbing", "0");
        return o;
    }

    /** Whether the member's names hold the search text (any member when there is none). */
    static boolean matches(JsonObject member, String search) {
        if (search == null || search.isEmpty()) return true;
        JsonObject staff = member.getAsJsonObject("staff");
        return String.valueOf(ShopState.str(staff, "staffName")).contains(search) || String.valueOf(ShopState.str(staff, "nickname")).contains(search);
    }

    /** The store's meeting under way, or null. */
    static JsonObject ongoing(ShopState state, String storeId) {
        for (JsonElement e : state.list("meetings")) {
            JsonObject meeting = e.getAsJsonObject();
            if (!meeting.has("endTime") && String.valueOf(storeId).equals(ShopState.str(meeting, "storeId"))) return meeting;
        }
        return null;
    }

    /** Adds the members of the user's store named (IM ids, comma separated) to the list; a Reply when one isn't. */
    static Reply invite(ShopState state, JsonObject user, JsonArray members, String friendIds) {
        if (friendIds == null || friendIds.isEmpty()) return new Reply(BAD_INPUT, "请选择邀请成员", null);
        for (String id : friendIds.split(",")) {
            JsonObject member = state.find(ShopState.MERCHANT, "accountId", id);
            if (member == null || !member.get("storeId").equals(user.get("storeId"))) return new Reply(NOT_FOUND, "成员不存在", null);
            if (!members.contains(member.get("accountId"))) members.add(member.get("accountId"));
        }
        return null;
    }

    /** The IM stand-in relays the meeting's group messages to its members. */
    static void imGroup(ShopServer server, JsonObject meeting) {
        if (server.getIm() == null) return;
        List<String> ids = new java.util.ArrayList<>();
        for (JsonElement id : meeting.getAsJsonArray("members")) ids.add(id.getAsString());
        server.getIm().setGroup(ShopState.str(meeting, "id"), ShopState.str(meeting, "groupName"), ids);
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

    /** A Reply naming the first of the fields the record lacks, or null. */
    static Reply required(JsonObject record, String... fields) {
        for (String f : fields) {
            if (ShopState.str(record, f) == null || ShopState.str(record, f).isEmpty()) return new Reply(BAD_INPUT, "资料不完整：" + f, null);
        }
        return null;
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
