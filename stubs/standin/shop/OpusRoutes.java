// Part of the shop API stand-in (see ShopServer): the buyer's opus and social paths — favorites
// (collect) of opus, likes, the follow lists, the buyer's own opus (list, delete, hot
// recommendation, publish), opus comments with replies and their likes (likes, own opus and
// comments for the promoter too, under its own prefix: AUTHORS), share links, reports of
// products, stores, opus and comments with their violation categories, help questions,
// suggestions, the guide's mark, and the buyer's products for an opus (bought or in the cart).
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class OpusRoutes {

    static final int BAD_INPUT = 10400;

    /** The roles that write, like and comment opus as users, with their paths' prefixes. */
    private static final String[][] AUTHORS = {{ShopState.BUYER, "/mbuyer"}, {ShopState.PROMOTER, "/mpromoter"}};

    static void register(ShopServer server) {
        ShopState state = server.getState();
        String b = ShopState.BUYER;

        // ---- favorites and likes ------------------------------------------------------------

        // Collects or uncollects an opus (BuyCollectBean: isDel "0" collected, "1" not).
        server.on("/mbuyer/opus/favorite", b, call -> {
            JsonObject op = state.find("opus", "pid", call.param("opusId"));
            if (op == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "作品不存在", null);
            String buyer = ShopState.str(call.session.user, "pid");
            JsonObject favorite = favoriteOf(state, buyer, ShopState.str(op, "pid"));
            boolean add = favorite == null;
            if (add) {
                favorite = new JsonObject();
                favorite.addProperty("pid", state.newId("fv"));
                favorite.addProperty("userRole", b);
                favorite.addProperty("userId", buyer);
                favorite.addProperty("targetType", "opus");
                favorite.addProperty("targetId", ShopState.str(op, "pid"));
                favorite.addProperty("createTime", BrowseRoutes.now());
                state.list("favorites").add(favorite);
            } else {
                state.list("favorites").remove(favorite);
            }
            JsonObject o = new JsonObject();
            o.addProperty("buyerId", buyer);
            o.addProperty("opusId", ShopState.str(op, "pid"));
            o.addProperty("isDel", add ? "0" : "1");
            return o;
        });

        // PageRes of BuyCollectRes: the opus the buyer collected, newest first; one deleted since
        // shows as invalid (isDel "1").
        server.on("/mbuyer/favorite/listPage", b, call -> {
            JsonArray items = new JsonArray();
            JsonArray favorites = state.list("favorites");
            for (int i = favorites.size() - 1; i >= 0; i--) {
                JsonObject f = favorites.get(i).getAsJsonObject();
                if (!isMine(f, call) || !"opus".equals(ShopState.str(f, "targetType"))) continue;
                JsonObject op = state.find("opus", "pid", ShopState.str(f, "targetId"));
                JsonObject gone = op == null ? state.find("deletedOpus", "pid", ShopState.str(f, "targetId")) : null;
                if (op == null && gone == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("pid", ShopState.str(f, "pid"));
                JsonObject opus = op != null ? StartRoutes.opusFor(state, call, op) : state.opus(gone);
                if (op == null) opus.addProperty("isDel", "1");
                o.add("opusInfoPo", opus);
                items.add(o);
            }
            return ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // Drops the buyer's favorites named in ids (comma separated).
        server.on("/mbuyer/favorite/cancel", b, call -> {
            int dropped = 0;
            for (String id : String.valueOf(call.param("ids")).split(",")) {
                JsonObject f = state.find("favorites", "pid", id.trim());
                if (f != null && isMine(f, call)) {
                    state.list("favorites").remove(f);
                    dropped++;
                }
            }
            return dropped == 0 ? new ShopServer.Reply(StartRoutes.NOT_FOUND, "收藏不存在", null) : null;
        });

        // Likes or unlikes an opus ("likes": {buyerId: the user's pid, opusId, userRole}); OpusLikeBean
        // with the new count.
        for (String[] a : AUTHORS) server.on(a[1] + "/opus/like", a[0], call -> {
            JsonObject op = state.find("opus", "pid", call.param("opusId"));
            if (op == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "作品不存在", null);
            String buyer = ShopState.str(call.session.user, "pid"), opusId = ShopState.str(op, "pid");
            JsonObject like = null;
            for (JsonElement e : state.list("likes")) {
                JsonObject l = e.getAsJsonObject();
                if (buyer.equals(ShopState.str(l, "buyerId")) && opusId.equals(ShopState.str(l, "opusId"))) like = l;
            }
            long likes = count(op, "likeNum");
            boolean add = like == null;
            if (add) {
                like = new JsonObject();
                like.addProperty("buyerId", buyer);
                like.addProperty("opusId", opusId);
                like.addProperty("userRole", a[0]);
                state.list("likes").add(like);
                likes++;
            } else {
                state.list("likes").remove(like);
                likes = Math.max(0, likes - 1);
            }
            op.addProperty("likeNum", String.valueOf(likes));
            JsonObject o = new JsonObject();
            o.addProperty("buyerId", buyer);
            o.addProperty("opusId", opusId);
            o.addProperty("isDel", add ? "0" : "1");
            o.addProperty("likeNum", String.valueOf(likes));
            return o;
        });

        // OpusShareRes: the link a reader shares; each share is counted on the opus.
        server.on("/pubapi/opus/share", call -> {
            JsonObject op = state.find("opus", "pid", call.param("pid"));
            if (op == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "作品不存在", null);
            op.addProperty("shareNum", String.valueOf(count(op, "shareNum") + 1));
            String reader = call.session == null ? "" : "?sourceUserId=" + ShopState.str(call.session.user, "pid");
            JsonObject o = new JsonObject();
            o.addProperty("sharePath", "http://static.shop.example/share/opus/" + ShopState.str(op, "pid") + reader);
            return o;
        });

        // ---- follow lists -------------------------------------------------------------------

        // BuyFollowRes of the promoters and buyers the buyer follows (authorType "1" / "3"), newest
        // first, with their fans and opus counts.
        server.on("/mbuyer/focuson/listPromoter", b, call -> {
            JsonArray items = new JsonArray();
            for (JsonObject f : follows(state, call)) {
                String role = ShopState.str(f, "targetRole");
                if (!role.equals(ShopState.PROMOTER) && !role.equals(b)) continue;
                JsonObject user = state.find(role, "pid", ShopState.str(f, "targetId"));
                if (user == null) continue;
                JsonObject po = new JsonObject();
                for (String field : new String[]{"pid", "nickname", "headpic"}) po.addProperty(field, ShopState.str(user, field));
                po.addProperty("focuson", BrowseRoutes.fans(state, role, user));
                JsonObject o = new JsonObject();
                o.addProperty("pid", ShopState.str(f, "pid"));
                o.add("promoterListPo", po);
                o.addProperty("authorType", role.equals(b) ? "3" : "1");
                o.addProperty("opusCount", String.valueOf(opusBy(state, role, ShopState.str(user, "pid")).size()));
                items.add(o);
            }
            return ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // BuyFollowRes of the stores the buyer follows, newest first: the store, its integrity
        // score, and what it added since the follow (opus, products, discounted products).
        server.on("/mbuyer/focuson/listStore", b, call -> {
            JsonArray items = new JsonArray();
            for (JsonObject f : follows(state, call)) {
                if (!"stores".equals(ShopState.str(f, "targetRole"))) continue;
                JsonObject store = state.find("stores", "pid", ShopState.str(f, "targetId"));
                if (store == null) continue;
                String storeId = ShopState.str(store, "pid"), since = ShopState.str(f, "createTime");
                JsonObject po = new JsonObject();
                for (String field : new String[]{"pid", "name", "merchantLogo", "merchantType"}) po.addProperty(field, ShopState.str(store, field));
                po.addProperty("merchantPosters", ShopState.str(store, "merchantLogo"));
                po.addProperty("merchantPostersSpec", ShopState.str(store, "merchantLogo"));
                po.addProperty("focuson", BrowseRoutes.fans(state, "stores", store));
                po.addProperty("storeIntegrityScore", goodShare(state, storeId));
                int opus = 0, products = 0, discounts = 0;
                for (JsonElement e : opusBy(state, "stores", storeId)) if (newer(e.getAsJsonObject(), "createdDate", since)) opus++;
                for (JsonElement e : state.list("products")) {
                    JsonObject p = e.getAsJsonObject();
                    if (!storeId.equals(ShopState.str(p, "storeId")) || !newer(p, "createdDate", since)) continue;
                    products++;
                    if (p.has("productDiscountPo")) discounts++;
                }
                JsonObject o = new JsonObject();
                o.addProperty("pid", ShopState.str(f, "pid"));
                o.add("storeListPo", po);
                o.addProperty("newOpus", String.valueOf(opus));
                o.addProperty("newProduct", String.valueOf(products));
                o.addProperty("newPromot", String.valueOf(discounts));
                items.add(o);
            }
            return ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // ---- the buyer's own opus -----------------------------------------------------------

        // OpusListRes: the buyer's opus, drafts included, newest first, with the sales of their
        // products and their audit and hot-recommendation states.
        for (String[] a : AUTHORS) server.on(a[1] + "/opus/listPage", a[0], call -> {
            JsonArray items = new JsonArray();
            for (JsonObject op : newestFirst(opusBy(state, a[0], ShopState.str(call.session.user, "pid")))) {
                JsonObject o = state.opus(op);
                long sales = 0;
                for (JsonElement p : o.getAsJsonArray("opusInfoAssociatedProductList")) sales += p.getAsJsonObject().get("productSaleNum").getAsLong();
                o.addProperty("productSaleNum", String.valueOf(sales));
                if (!o.has("auditState")) o.addProperty("auditState", 1);
                if (!o.has("hotState")) o.addProperty("hotState", 1);
                items.add(o);
            }
            return ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // A new opus of the buyer (OpusBean of an article, OpusRes of a video, as JSON):
        // isPublication "3" keeps it as a draft, else it is published (the stand-in's review passes
        // it at once) and leads the feed; three products at most.
        for (String[] a : AUTHORS) server.on(a[1] + "/opus/publish", a[0], call -> {
            if (call.json == null) return new ShopServer.Reply(BAD_INPUT, "作品内容缺失", null);
            String title = call.param("title"), content = call.param("content"), cover = call.param("coveimgUrl");
            boolean publish = !"3".equals(call.param("isPublication"));
            if (title == null || title.trim().isEmpty()) return new ShopServer.Reply(BAD_INPUT, "请输入标题", null);
            if (publish && (content == null || content.isEmpty() || cover == null || cover.isEmpty())) {
                return new ShopServer.Reply(BAD_INPUT, "请完善作品内容和封面", null);
            }
            JsonArray products = new JsonArray();
            if (call.json.has("opusProductVoList") && call.json.get("opusProductVoList").isJsonArray()) {
                for (JsonElement e : call.json.getAsJsonArray("opusProductVoList")) {
                    JsonObject p = state.find("products", "pid", ShopState.str(e.getAsJsonObject(), "productId"));
                    if (p == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "商品不存在", null);
                    products.add(p.get("pid"));
                }
            }
            if (products.size() > 3) return new ShopServer.Reply(BAD_INPUT, "最多关联3个商品", null);
            JsonObject op = new JsonObject();
            op.addProperty("pid", state.newId("o"));
            op.addProperty("authorType", a[0].equals(b) ? 3 : 1);
            op.addProperty("authorId", ShopState.str(call.session.user, "pid"));
            op.addProperty("opusType", call.intParam("opusType", 1));
            op.addProperty("title", title.trim());
            op.addProperty("content", content);
            op.addProperty("coveimgUrl", cover);
            op.addProperty("createdDate", BrowseRoutes.now());
            for (String count : new String[]{"likeNum", "commentNum", "hits"}) op.addProperty(count, "0");
            op.add("products", products);
            op.addProperty("isPublication", publish ? "1" : "3");
            op.addProperty("auditState", 1);
            op.addProperty("hotState", 1);
            JsonArray all = state.list("opus");
            all.add(op);
            for (int i = all.size() - 1; i > 0; i--) all.set(i, all.get(i - 1));
            all.set(0, op);
            return null;
        });

        // Deletes the buyer's opus named in opusId (comma separated); collected ones stay in
        // "deletedOpus", so favorites show them as deleted.
        for (String[] a : AUTHORS) server.on(a[1] + "/opus/delOpusInfo", a[0], call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (String id : String.valueOf(call.param("opusId")).split(",")) {
                JsonObject op = state.find("opus", "pid", id.trim());
                if (op == null || !isOwn(op, call)) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "作品不存在", null);
                mine.add(op);
            }
            for (JsonObject op : mine) {
                state.list("opus").remove(op);
                state.list("deletedOpus").add(op);
            }
            return null;
        });

        // Applies for an approved opus to be recommended (hotState 2, under review).
        for (String[] a : AUTHORS) server.on(a[1] + "/opus/applyHotRecommend", a[0], call -> {
            JsonObject op = state.find("opus", "pid", call.param("opusId"));
            if (op == null || !isOwn(op, call)) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "作品不存在", null);
            String hot = ShopState.str(op, "hotState");
            if (hot != null && !hot.equals("1")) return new ShopServer.Reply(BAD_INPUT, "该作品不能再次申请热推", null);
            op.addProperty("hotState", 2);
            return null;
        });

        // PageRes of ProductInfoRes: the buyer's products whose names hold the keywords, bought
        // (queryType "2": orders paid and not cancelled) or in the cart ("1"); couponType "1"
        // keeps coupon products only.
        server.on("/mbuyer/product/query/byKeywords", b, call -> {
            String buyer = ShopState.str(call.session.user, "pid"), words = call.param("keywords");
            List<String> ids = new ArrayList<>();
            if ("2".equals(call.param("queryType"))) {
                for (JsonElement e : state.list("orders")) {
                    JsonObject order = e.getAsJsonObject();
                    String status = ShopState.str(order, "status");
                    if (!buyer.equals(ShopState.str(order, "buyerId")) || "0".equals(status) || "10".equals(status)) continue;
                    for (JsonElement item : order.getAsJsonArray("items")) ids.add(ShopState.str(item.getAsJsonObject(), "productId"));
                }
            } else {
                for (JsonElement e : state.list("cartItems")) {
                    if (buyer.equals(ShopState.str(e.getAsJsonObject(), "buyerId"))) ids.add(ShopState.str(e.getAsJsonObject(), "productId"));
                }
            }
            JsonArray items = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (String id : ids) {
                JsonObject p = state.find("products", "pid", id);
                if (p == null || seen.contains(id)) continue;
                seen.add(id);
                if ("1".equals(call.param("couponType")) && !"2".equals(ShopState.str(p, "productDiscountType"))) continue;
                String name = ShopState.str(p, "name");
                if (words != null && !words.trim().isEmpty() && !name.toLowerCase().contains(words.trim().toLowerCase())) continue;
                JsonObject o = state.product(p);
                o.addProperty("totalScore", BrowseRoutes.productRate(state, id));
                items.add(o);
            }
            return ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // ---- comments -----------------------------------------------------------------------

        // OpusEvaluateRes: an opus's comments ("opusReviews" without parentId), newest first,
        // each with its reply count and first reply.
        for (String[] a : AUTHORS) server.on(a[1] + "/review/toReview", call -> {
            JsonObject op = state.find("opus", "pid", call.param("opusId"));
            if (op == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "作品不存在", null);
            JsonArray items = new JsonArray();
            JsonArray reviews = state.list("opusReviews");
            for (int i = reviews.size() - 1; i >= 0; i--) {
                JsonObject r = reviews.get(i).getAsJsonObject();
                if (!ShopState.str(op, "pid").equals(ShopState.str(r, "opusId")) || ShopState.str(r, "parentId") != null) continue;
                JsonObject o = review(state, call, op, r);
                List<JsonObject> replies = replies(state, ShopState.str(r, "pid"));
                o.addProperty("childCount", String.valueOf(replies.size()));
                JsonArray preview = new JsonArray();
                if (!replies.isEmpty()) preview.add(review(state, call, op, replies.get(0)));
                o.add("opusReviewList", preview);
                items.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("opusReviewList", ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25)));
            return o;
        });

        // PageRes of the replies to a comment, oldest first.
        server.on("/mbuyer/review/childReviewPage", call -> {
            JsonObject parent = state.find("opusReviews", "pid", call.param("parentReviewId"));
            if (parent == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "评论不存在", null);
            JsonObject op = opusOrDeleted(state, ShopState.str(parent, "opusId"));
            JsonArray items = new JsonArray();
            for (JsonObject r : replies(state, ShopState.str(parent, "pid"))) items.add(review(state, call, op, r));
            return ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // A comment on an opus, or a reply to one of its comments (forreviewId; a reply to a reply
        // joins its comment); the opus counts it.
        for (String[] a : AUTHORS) server.on(a[1] + "/review/reviewOpus", a[0], call -> {
            JsonObject op = state.find("opus", "pid", call.param("opusId"));
            if (op == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "作品不存在", null);
            String content = call.param("content"), parent = call.param("forreviewId");
            if (content == null || content.trim().isEmpty()) return new ShopServer.Reply(BAD_INPUT, "请输入评论内容", null);
            if (parent != null) {
                JsonObject p = state.find("opusReviews", "pid", parent);
                if (p == null || !ShopState.str(op, "pid").equals(ShopState.str(p, "opusId"))) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "评论不存在", null);
                if (ShopState.str(p, "parentId") != null) parent = ShopState.str(p, "parentId");
            }
            JsonObject r = new JsonObject();
            r.addProperty("pid", state.newId("rv"));
            r.addProperty("opusId", ShopState.str(op, "pid"));
            if (parent != null) r.addProperty("parentId", parent);
            r.addProperty("authorRole", a[0]);
            r.addProperty("authorId", ShopState.str(call.session.user, "pid"));
            r.addProperty("content", content.trim());
            r.addProperty("createdDate", BrowseRoutes.now());
            r.add("likers", new JsonArray());
            state.list("opusReviews").add(r);
            op.addProperty("commentNum", String.valueOf(count(op, "commentNum") + 1));
            return null;
        });

        // Likes or unlikes a comment (its "likers"); OpusLikeBean with the comment's new score.
        for (String[] a : AUTHORS) server.on(a[1] + "/review/giveScore", a[0], call -> {
            JsonObject r = state.find("opusReviews", "pid", call.param("pid"));
            if (r == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "评论不存在", null);
            JsonArray likers = r.getAsJsonArray("likers");
            JsonPrimitive me = new JsonPrimitive(ShopState.str(call.session.user, "pid"));
            boolean add = !likers.remove(me);
            if (add) likers.add(me);
            JsonObject o = new JsonObject();
            o.addProperty("isDel", add ? "0" : "1");
            o.addProperty("score", String.valueOf(likers.size()));
            return o;
        });

        // ---- reports ------------------------------------------------------------------------

        // ReportRes: the violation categories of a kind (0 product, 1 opus, 2 comment, 3 store,
        // 7-10 chat: store, buyer, promoter, group).
        server.on("/pubapi/sysparam/toViolationCategory", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : state.list("violationCategories")) {
                JsonObject c = e.getAsJsonObject();
                if (ShopState.str(c, "violationType").equals(call.param("violationType"))) out.add(ShopState.without(c, "violationType"));
            }
            return out;
        });
        // A report (ReportBean) of a comment (reviewId) or an opus, a product, a store: kept in
        // "reports" when its object and categories exist.
        for (String[] a : AUTHORS) server.on(a[1] + "/review/report", a[0], call -> call.param("reviewId") != null
                ? report(state, call, "review", "opusReviews", call.param("reviewId"), "2")
                : report(state, call, "opus", "opus", call.param("opusId"), "1"));
        server.on("/mbuyer/product/report", b, call -> report(state, call, "product", "products", call.param("productId"), "0"));
        server.on("/mbuyer/store/report", b, call -> report(state, call, "store", "stores", call.param("storeId"), "3"));

        // ---- help and suggestions ----------------------------------------------------------

        // HelpRes list: the questions of a help type (1 buyer, 2 promoter, 3 store; 4 the about
        // page, of the role in ruleType).
        server.on("/backstage/sysHelp/findHelps", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : state.list("helps")) {
                JsonObject h = e.getAsJsonObject();
                if (!ShopState.str(h, "helpType").equals(call.param("helpType"))) continue;
                if (call.param("ruleType") != null && !call.param("ruleType").equals(ShopState.str(h, "ruleType"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", ShopState.str(h, "id"));
                o.addProperty("question", ShopState.str(h, "question"));
                out.add(o);
            }
            return out;
        });

        // A buyer's or promoter's suggestion, kept in "feedbacks".
        for (String[] a : AUTHORS) server.on(a[1] + "/question/feedback", a[0], call -> {
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) return new ShopServer.Reply(BAD_INPUT, "请输入建议内容", null);
            JsonObject f = new JsonObject();
            f.addProperty("pid", state.newId("q"));
            f.addProperty("userRole", a[0]);
            f.addProperty("userId", ShopState.str(call.session.user, "pid"));
            f.addProperty("content", content.trim());
            f.addProperty("createTime", BrowseRoutes.now());
            state.list("feedbacks").add(f);
            return null;
        });
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static boolean isMine(JsonObject favorite, ShopServer.Call call) {
        return call.session.role.equals(ShopState.str(favorite, "userRole"))
                && ShopState.str(call.session.user, "pid").equals(ShopState.str(favorite, "userId"));
    }

    private static JsonObject favoriteOf(ShopState state, String buyer, String opusId) {
        for (JsonElement e : state.list("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (ShopState.BUYER.equals(ShopState.str(f, "userRole")) && buyer.equals(ShopState.str(f, "userId"))
                    && "opus".equals(ShopState.str(f, "targetType")) && opusId.equals(ShopState.str(f, "targetId"))) {
                return f;
            }
        }
        return null;
    }

    /** The buyer's follows, newest first. */
    private static List<JsonObject> follows(ShopState state, ShopServer.Call call) {
        List<JsonObject> out = new ArrayList<>();
        String buyer = ShopState.str(call.session.user, "pid");
        for (JsonElement e : state.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (ShopState.BUYER.equals(ShopState.str(f, "followerRole")) && buyer.equals(ShopState.str(f, "followerId"))) out.add(0, f);
        }
        return out;
    }

    /** The opus of an author (a buyer, promoter or store). */
    private static JsonArray opusBy(ShopState state, String role, String authorId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.list("opus")) {
            JsonObject op = e.getAsJsonObject();
            if (role.equals(BrowseRoutes.authorRole(op)) && authorId.equals(ShopState.str(op, "authorId"))) out.add(op);
        }
        return out;
    }

    private static boolean isOwn(JsonObject op, ShopServer.Call call) {
        return call.session.role.equals(BrowseRoutes.authorRole(op)) && ShopState.str(call.session.user, "pid").equals(ShopState.str(op, "authorId"));
    }

    private static List<JsonObject> newestFirst(JsonArray opus) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : opus) out.add(e.getAsJsonObject());
        out.sort((x, y) -> ShopState.str(y, "createdDate").compareTo(ShopState.str(x, "createdDate")));
        return out;
    }

    private static boolean newer(JsonObject o, String field, String since) {
        String date = ShopState.str(o, field);
        return date != null && since != null && date.compareTo(since) > 0;
    }

    private static long count(JsonObject o, String field) {
        String value = ShopState.str(o, field);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    /** The share of a store's evaluations with 4 or 5 stars for the store, in percent ("100" without any). */
    private static String goodShare(ShopState state, String storeId) {
        int all = 0, good = 0;
        for (JsonElement e : state.list("productReviews")) {
            JsonObject r = e.getAsJsonObject();
            if (!storeId.equals(ShopState.str(r, "storeId")) || ShopState.str(r, "storeScore") == null) continue;
            all++;
            if (Integer.parseInt(ShopState.str(r, "storeScore")) >= 4) good++;
        }
        return all == 0 ? "100" : String.valueOf(good * 100 / all);
    }

    private static JsonObject opusOrDeleted(ShopState state, String opusId) {
        JsonObject op = state.find("opus", "pid", opusId);
        return op != null ? op : state.find("deletedOpus", "pid", opusId);
    }

    /** The replies to a comment, oldest first. */
    private static List<JsonObject> replies(ShopState state, String reviewId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.list("opusReviews")) {
            if (reviewId.equals(ShopState.str(e.getAsJsonObject(), "parentId"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** OpusEvaluateListRes: a comment with its writer, and the reader's and the author's marks. */
    private static JsonObject review(ShopState state, ShopServer.Call call, JsonObject op, JsonObject r) {
        String role = ShopState.str(r, "authorRole"), id = ShopState.str(r, "authorId");
        JsonObject writer = state.find(role, "pid", id);
        JsonObject o = new JsonObject();
        for (String field : new String[]{"pid", "opusId", "content", "createdDate"}) o.addProperty(field, ShopState.str(r, field));
        o.addProperty("opusType", op.get("opusType").getAsInt());
        o.addProperty("title", ShopState.str(op, "title"));
        String name = writer == null ? "" : ShopState.str(writer, "nickname"), picture = writer == null ? "" : ShopState.str(writer, "headpic");
        JsonObject store = writer == null ? null : state.find("stores", "pid", ShopState.str(writer, "storeId"));
        if (store != null) {
            name = ShopState.str(store, "name");
            picture = ShopState.str(store, "merchantLogo");
        }
        o.addProperty("nickname", name);
        o.addProperty("headpic", picture);
        String authorRole = BrowseRoutes.authorRole(op), authorId = ShopState.str(op, "authorId");
        boolean author = authorRole.equals("stores") ? store != null && authorId.equals(ShopState.str(store, "pid"))
                : authorRole.equals(role) && authorId.equals(id);
        o.addProperty("isAuthor", author ? "1" : "0");
        boolean myself = call.session != null && call.session.role.equals(role) && id.equals(ShopState.str(call.session.user, "pid"));
        o.addProperty("isMyself", myself ? "1" : "0");
        JsonArray likers = r.getAsJsonArray("likers");
        o.addProperty("isLike", call.session != null && likers.contains(call.session.user.get("pid")) ? "1" : "0");
        o.addProperty("score", String.valueOf(likers.size()));
        o.addProperty("childCount", "0");
        return o;
    }

    /** Keeps a report (the ReportBean) of an object of a list, in a category of that violation type. */
    private static Object report(ShopState state, ShopServer.Call call, String kind, String list, String id, String violationType) {
        if (state.find(list, "pid", id) == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "举报对象不存在", null);
        JsonObject category = state.find("violationCategories", "pid", call.param("reportCategoryId"));
        if (category == null || !violationType.equals(ShopState.str(category, "violationType"))) {
            return new ShopServer.Reply(BAD_INPUT, "请选择违规情形", null);
        }
        JsonObject report = call.json == null ? new JsonObject() : call.json.deepCopy();
        report.addProperty("pid", state.newId("rp"));
        report.addProperty("reporterRole", call.session.role);
        report.addProperty("reporterId", ShopState.str(call.session.user, "pid"));
        report.addProperty("objectType", kind);
        report.addProperty("createTime", BrowseRoutes.now());
        state.list("reports").add(report);
        return null;
    }
}
