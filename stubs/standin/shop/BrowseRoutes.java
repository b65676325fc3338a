// Part of the shop API stand-in (see ShopServer): the buyer's browsing paths — products of a
// category, search (aggregate, products, opus, stores), product evaluations and share links, store
// pages (main info, menu pages, store search), follows of stores, buyers and promoters with their
// fan counts, fans, the buyer's territory and other users' pages, and the dynamic feed of the
// authors a buyer follows.
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers the buyer's browsing paths on the given ShopServer; each handler reads, and some
 * update, the ShopState lists of products, opus, stores, follows, categories and productReviews.
 * Search keeps a record when its name or title holds the words, ignoring case; null or blank words
 * keep every record. The aggregate search pages each kind on its own and then joins the three
 * pages; a first product page also counts the words as a hot word. The follow paths add or remove
 * one follow record and keep the target's "focuson" count in step with it; fans counts the follow
 * records only when "focuson" is missing. Evaluation lists leave out appended and hidden
 * evaluations, and the rates are whole percentages, "100" when there is none. The dynamic feed
 * lists the opus of followed authors, newest first, judged by comparing createdDate strings.
 * Reading its first page stores their pids as seen, and selectFirstFocusonDynamic checks the feed
 * against that stored list.
 */
class BrowseRoutes {

    static void register(ShopServer server) {
        ShopState state = server.getState();

        // PageRes of ProductInfoRes: a sub-category's products, or a first-level one's children's.
        server.on("/pubapi/productCategory/getProductsByCategory", call -> {
            String id = call.param("productCategoryId");
            JsonArray items = new JsonArray();
            for (JsonElement e : state.list("products")) {
                JsonObject p = e.getAsJsonObject();
                String category = ShopState.str(p, "categoryId");
                if (category != null && (category.equals(id) || id != null && id.equals(parentCategory(state, category)))) {
                    items.add(state.product(p));
                }
            }
            return ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // Search: pages from 0; the results are BuySearchResultRes (opusType 3 a product, 1 and 2
        // opus, 4 a store). The aggregate gives that page of each kind; its first page counts the
        // word among the hot words.
        server.on("/pubapi/search/aggregate", call -> {
            String words = call.param("keywords");
            int size = call.intParam("pageSize", 25);
            if (call.intParam("productPageNum", 0) == 0 && words != null && !words.trim().isEmpty()) {
                JsonObject hot = state.object("hotWords");
                hot.addProperty(words.trim(), (hot.has(words.trim()) ? hot.get(words.trim()).getAsInt() : 0) + 1);
            }
            JsonArray stores = searchStores(state, words), products = searchProducts(state, words), opus = searchOpus(state, words);
            JsonArray content = new JsonArray();
            content.addAll(ShopState.page(stores, call.intParam("storePageNum", 0) + 1, size).getAsJsonArray("content"));
            content.addAll(ShopState.page(products, call.intParam("productPageNum", 0) + 1, size).getAsJsonArray("content"));
            content.addAll(ShopState.page(opus, call.intParam("opusInfoPageNum", 0) + 1, size).getAsJsonArray("content"));
            JsonObject page = ShopState.page(content, 1, content.size());
            page.addProperty("totalCount", Math.max(stores.size(), Math.max(products.size(), opus.size())));
            return page;
        });
        server.on("/pubapi/search/product/byKeywords", call -> zeroPage(call, searchProducts(state, call.param("keywords"))));
        server.on("/pubapi/search/opusinfo/byKeywords", call -> zeroPage(call, searchOpus(state, call.param("keywords"))));
        server.on("/pubapi/search/store/byKeywords", call -> zeroPage(call, searchStores(state, call.param("keywords"))));

        // ProductEvaluateDetailRes: the product's evaluations of a score type (1 all, 2 good, 3
        // middle, 4 poor, 5 with pictures), paged, and the counts of each type.
        server.on("/pubapi/product/getReviewByProductId", call -> {
            List<JsonObject> reviews = reviews(state, call.param("productId"));
            String type = call.param("scoreType") == null ? "1" : call.param("scoreType");
            JsonArray items = new JsonArray();
            int[] counts = new int[6];
            for (JsonObject r : reviews) {
                int kind = scoreKind(r);
                counts[1]++;
                counts[kind]++;
                if (hasImages(r)) counts[5]++;
                if (type.equals("1") || type.equals(String.valueOf(kind)) || type.equals("5") && hasImages(r)) {
                    items.add(review(state, r));
                }
            }
            JsonObject statistic = new JsonObject();
            String[] names = {null, "totalCount", "goodCount", "midCount", "poorCount", "imgCount"};
            for (int i = 1; i < names.length; i++) statistic.addProperty(names[i], String.valueOf(counts[i]));
            JsonObject o = new JsonObject();
            o.add("productReviewList", ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25)));
            o.add("productReviewStatistic", statistic);
            return o;
        });

        // BuyShareRes: the link a buyer shares; each share is counted on the product.
        server.on("/mbuyer/product/share", ShopState.BUYER, call -> {
            JsonObject p = state.find("products", "pid", call.param("productId"));
            if (p == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "商品不存在", null);
            String shares = ShopState.str(p, "shareNum");
            p.addProperty("shareNum", String.valueOf((shares == null ? 0 : Long.parseLong(shares)) + 1));
            JsonObject o = new JsonObject();
            o.addProperty("sharePath", "http://static.shop.example/share/product/" + ShopState.str(p, "pid")
                    + "?sourceUserId=" + ShopState.str(call.session.user, "pid"));
            return o;
        });

        // StoreDetailRes: the store with its rates, the reader's follow flag, its menus and its
        // product categories, and the information its merchant entered.
        server.on("/pubapi/store/mainInfo", call -> {
            JsonObject store = state.find("stores", "pid", call.param("storeId"));
            if (store == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "店铺不存在", null);
            String storeId = ShopState.str(store, "pid");
            JsonObject o = new JsonObject();
            JsonObject info = store.deepCopy();
            info.addProperty("praiseRate", rate(state, storeId, "productScore"));
            info.addProperty("logisticsRate", rate(state, storeId, "deliveryScore"));
            if (!info.has("focuson")) info.addProperty("focuson", "0");
            o.add("storeVdo", info);
            o.addProperty("isFocuson", isFollowing(state, call, "stores", storeId) ? "1" : "0");
            o.add("storeLayoutMenuList", of(state, "storeMenus", storeId));
            o.add("storeProductCategoryList", of(state, "storeCategories", storeId));
            JsonObject merchant = state.find(ShopState.MERCHANT, "storeId", storeId);
            if (merchant != null && merchant.has("merchantExtend")) o.add("merchantExtendVdo", merchant.get("merchantExtend").deepCopy());
            return o;
        });

        // A store's menu page: menu "3" its opus, newest first; "1" its products, best sellers
        // first; otherwise its products, of one store category when categoryId names one.
        server.on("/pubapi/store/pageByMenuId", call -> {
            String storeId = call.param("storeId");
            JsonArray items = new JsonArray();
            if ("3".equals(call.param("layoutMenuId"))) {
                for (JsonObject op : newestFirst(state.opusOf("storeId", storeId == null ? "" : storeId))) items.add(state.opus(op));
            } else {
                JsonObject category = state.find("storeCategories", "pid", call.param("categoryId"));
                List<JsonObject> products = new ArrayList<>();
                for (JsonElement e : state.list("products")) {
                    JsonObject p = e.getAsJsonObject();
                    if (storeId == null || !storeId.equals(ShopState.str(p, "storeId"))) continue;
                    if (category == null || category.getAsJsonArray("productIds").contains(p.get("pid"))) products.add(p);
                }
                if ("1".equals(call.param("layoutMenuId"))) {
                    products.sort((a, b) -> Integer.compare(b.get("productSaleNum").getAsInt(), a.get("productSaleNum").getAsInt()));
                }
                for (JsonObject p : products) items.add(state.product(p));
            }
            return ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // The store's products whose names hold the word (all of them without one).
        server.on("/pubapi/store/search/product", call -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : state.list("products")) {
                JsonObject p = e.getAsJsonObject();
                if (ShopState.str(p, "storeId").equals(call.param("storeId")) && holds(ShopState.str(p, "name"), call.param("keywords"))) {
                    items.add(state.product(p));
                }
            }
            return ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // Follows of the logged-in buyer (OpusLikeBean: isDel "0" followed, "1" not); the
        // target's fan count (its "focuson") follows.
        follow(server, state, "/mbuyer/focuson/addStore", "storeId", "stores", true);
        follow(server, state, "/mbuyer/focuson/cancelFocusStore", "storeId", "stores", false);
        follow(server, state, "/mbuyer/focuson/addBuyer", "buyerId", ShopState.BUYER, true);
        follow(server, state, "/mbuyer/focuson/cancelFocusBuyer", "buyerId", ShopState.BUYER, false);
        follow(server, state, "/mbuyer/focuson/addPromoter", "promoterId", ShopState.PROMOTER, true);
        follow(server, state, "/mbuyer/focuson/cancelFocusPromoter", "promoterId", ShopState.PROMOTER, false);

        // FanRes of those who follow a buyer, newest first.
        server.on("/mbuyer/focuson/buyerFans", ShopState.BUYER, call -> fanList(state, call, ShopState.BUYER, call.param("buyerId")));

        // BuyTerritoryRes: the buyer's opus (newest first), their count and the buyer's fans.
        server.on("/mbuyer/opus/getOwnBuyerHomePage", ShopState.BUYER, call -> {
            JsonArray opus = new JsonArray();
            for (JsonObject op : ownOpus(state, ShopState.BUYER, ShopState.str(call.session.user, "pid"))) opus.add(StartRoutes.opusFor(state, call, op));
            JsonObject o = new JsonObject();
            o.addProperty("opusNum", String.valueOf(opus.size()));
            o.add("opusInfo", opus);
            o.addProperty("focuson", fans(state, ShopState.BUYER, call.session.user));
            return o;
        });

        // The buyer's red-package balance.
        server.on("/mbuyer/redenvelope/getRedEnvelopeBalance", ShopState.BUYER, call -> {
            String balance = ShopState.str(call.session.user, "redPackageBalance");
            return new JsonPrimitive(balance == null ? "0.00" : balance);
        });

        // Products with a share red package whose names hold the word (couponType "1": coupon
        // products only), with their praise rates.
        server.on("/mbuyer/product/commissionList", ShopState.BUYER, call -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : state.list("products")) {
                JsonObject p = e.getAsJsonObject();
                if (Double.parseDouble(ShopState.str(p, "shaneRedEnvelope")) <= 0 || !holds(ShopState.str(p, "name"), call.param("keywords"))) continue;
                if ("1".equals(call.param("couponType")) && !"2".equals(ShopState.str(p, "productDiscountType"))) continue;
                JsonObject o = state.product(p);
                o.addProperty("totalScore", productRate(state, ShopState.str(p, "pid")));
                items.add(o);
            }
            return ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // The buyer's own opus with the reader's flags, as the opus detail answers it.
        server.on("/mbuyer/opus/getOwnOpusInfo", ShopState.BUYER, call -> {
            JsonObject op = state.find("opus", "pid", call.param("pid"));
            if (op == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "作品不存在", null);
            return StartRoutes.opusFor(state, call, op);
        });

        // BuySaleDetailRes: another user's page, with the reader's follow flag and their opus.
        server.on("/pubapi/buyer/mainInfo", call -> mainInfo(state, call, ShopState.BUYER));
        server.on("/pubapi/promoter/mainInfo", call -> mainInfo(state, call, ShopState.PROMOTER));

        // Where an opus stands in its author's list: its page (of 25) and its place on it.
        server.on("/pubapi/opus/getOpusInfoRanking", call -> {
            JsonObject op = state.find("opus", "pid", call.param("opusId"));
            if (op == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "作品不存在", null);
            List<JsonObject> list = ownOpus(state, authorRole(op), ShopState.str(op, "authorId"));
            int at = list.indexOf(op);
            JsonObject o = new JsonObject();
            o.addProperty("page", at / 25 + 1);
            o.addProperty("ranking", at % 25);
            return o;
        });

        // BuyDynamicRes: the opus of the users and stores the buyer follows, newest first. Reading
        // the first page marks them seen.
        server.on("/mbuyer/dynamic/listPage", ShopState.BUYER, call -> {
            JsonArray items = new JsonArray(), seen = new JsonArray();
            for (JsonObject op : dynamic(state, ShopState.str(call.session.user, "pid"))) {
                JsonObject o = StartRoutes.opusFor(state, call, op);
                // the list opens an opus by productIdOne
                o.addProperty("productIdOne", ShopState.str(op, "pid"));
                JsonObject author = state.find(authorRole(op), "pid", ShopState.str(op, "authorId"));
                if ("stores".equals(authorRole(op))) o.addProperty("praiseRate", rate(state, ShopState.str(op, "authorId"), "productScore"));
                o.addProperty("focusonNum", author == null ? "0" : fans(state, authorRole(op), author));
                items.add(o);
                seen.add(op.get("pid"));
            }
            if (call.intParam("pageNum", 1) == 1) state.object("dynamicSeen").add(ShopState.str(call.session.user, "pid"), seen);
            return ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
        });

        // "1" while the feed holds an opus the buyer has not seen there.
        server.on("/mbuyer/dynamic/selectFirstFocusonDynamic", ShopState.BUYER, call -> {
            String buyer = ShopState.str(call.session.user, "pid");
            JsonElement seen = state.object("dynamicSeen").get(buyer);
            for (JsonObject op : dynamic(state, buyer)) {
                if (seen == null || !seen.getAsJsonArray().contains(op.get("pid"))) return new JsonPrimitive("1");
            }
            return new JsonPrimitive("0");
        });
    }

    // ---- follows ------------------------------------------------------------------------------

    /** The role of an opus's author (authorType 1 promoter, 2 store, else buyer). */
    static String authorRole(JsonObject op) {
        int type = op.get("authorType").getAsInt();
        return type == 1 ? ShopState.PROMOTER : type == 2 ? "stores" : ShopState.BUYER;
    }

    /** The logged-in buyer's follow of that target, or null. */
    static JsonObject followOf(ShopState state, String buyer, String targetRole, String targetId) {
        if (buyer == null) return null;
        for (JsonElement e : state.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (ShopState.BUYER.equals(ShopState.str(f, "followerRole")) && buyer.equals(ShopState.str(f, "followerId"))
                    && targetRole.equals(ShopState.str(f, "targetRole")) && targetId != null && targetId.equals(ShopState.str(f, "targetId"))) {
                return f;
            }
        }
        return null;
    }

    static boolean isFollowing(ShopState state, ShopServer.Call call, String targetRole, String targetId) {
        return followOf(state, buyerOf(call), targetRole, targetId) != null;
    }

    /** The pid of the buyer a call is made by, or null. */
    static String buyerOf(ShopServer.Call call) {
        return call.session != null && call.session.role.equals(ShopState.BUYER) ? ShopState.str(call.session.user, "pid") : null;
    }

    /**
     * A user's or store's fan count: its "focuson", kept in step with the follows, or (a user
     * seeded without one) the number of its follows.
     */
    static String fans(ShopState state, String role, JsonObject target) {
        String fans = ShopState.str(target, "focuson");
        if (fans != null) return fans;
        int count = 0;
        for (JsonElement e : state.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (role.equals(ShopState.str(f, "targetRole")) && ShopState.str(target, "pid").equals(ShopState.str(f, "targetId"))) count++;
        }
        return String.valueOf(count);
    }

    /** PageRes of FanRes: those who follow the user of this role and pid, newest first. */
    static JsonObject fanList(ShopState state, ShopServer.Call call, String role, String pid) {
        JsonArray fans = new JsonArray(), follows = state.list("follows");
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject f = follows.get(i).getAsJsonObject();
            if (!role.equals(ShopState.str(f, "targetRole")) || !ShopState.str(f, "targetId").equals(pid)) continue;
            JsonObject user = state.find(ShopState.str(f, "followerRole"), "pid", ShopState.str(f, "followerId"));
            if (user == null) continue;
            JsonObject fan = new JsonObject();
            for (String field : new String[]{"pid", "nickname", "headpic", "signature"}) fan.addProperty(field, ShopState.str(user, field));
            fans.add(fan);
        }
        return ShopState.page(fans, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
    }

    private static void follow(ShopServer server, ShopState state, String path, String param, String targetRole, boolean add) {
        server.on(path, ShopState.BUYER, call -> {
            JsonObject target = state.find(targetRole, "pid", call.param(param));
            if (target == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "关注对象不存在", null);
            String buyer = ShopState.str(call.session.user, "pid"), targetId = ShopState.str(target, "pid");
            JsonObject follow = followOf(state, buyer, targetRole, targetId);
            long fans = Long.parseLong(fans(state, targetRole, target));
            if (add && follow == null) {
                follow = new JsonObject();
                follow.addProperty("pid", state.newId("fw"));
                follow.addProperty("followerRole", ShopState.BUYER);
                follow.addProperty("followerId", buyer);
                follow.addProperty("targetRole", targetRole);
                follow.addProperty("targetId", targetId);
                follow.addProperty("createTime", now());
                state.list("follows").add(follow);
                target.addProperty("focuson", String.valueOf(fans + 1));
            } else if (!add && follow != null) {
                state.list("follows").remove(follow);
                target.addProperty("focuson", String.valueOf(Math.max(0, fans - 1)));
            }
            JsonObject o = new JsonObject();
            o.addProperty("buyerId", buyer);
            o.addProperty("isDel", add ? "0" : "1");
            return o;
        });
    }

    /** The opus of the authors the buyer follows, newest first. */
    private static List<JsonObject> dynamic(ShopState state, String buyer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.list("opus")) {
            JsonObject op = e.getAsJsonObject();
            if (followOf(state, buyer, authorRole(op), ShopState.str(op, "authorId")) != null) out.add(op);
        }
        return newestFirst(out);
    }

    // ---- users and opus -----------------------------------------------------------------------

    private static Object mainInfo(ShopState state, ShopServer.Call call, String role) {
        JsonObject user = state.find(role, "pid", call.param("authorId"));
        if (user == null) return new ShopServer.Reply(StartRoutes.NOT_FOUND, "用户不存在", null);
        JsonObject promoter = new JsonObject();
        for (String field : new String[]{"pid", "nickname", "headpic", "sex", "signature"}) promoter.addProperty(field, ShopState.str(user, field));
        promoter.addProperty("focuson", fans(state, role, user));
        promoter.addProperty("isFocuson", isFollowing(state, call, role, ShopState.str(user, "pid")) ? "1" : "0");
        JsonArray opus = new JsonArray();
        long likes = 0;
        for (JsonObject op : ownOpus(state, role, ShopState.str(user, "pid"))) {
            opus.add(StartRoutes.opusFor(state, call, op));
            likes += Long.parseLong(ShopState.str(op, "likeNum"));
        }
        promoter.addProperty("likenum", String.valueOf(likes));
        JsonObject o = new JsonObject();
        o.add("promoter", promoter);
        o.add("page", ShopState.page(opus, call.intParam("pageNum", 1), call.intParam("pageSize", 25)));
        return o;
    }

    /** A user's published opus, newest first. */
    private static List<JsonObject> ownOpus(ShopState state, String role, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.list("opus")) {
            JsonObject op = e.getAsJsonObject();
            if (role.equals(authorRole(op)) && ShopState.str(op, "authorId").equals(userId)) out.add(op);
        }
        return newestFirst(out);
    }

    private static List<JsonObject> newestFirst(Iterable<? extends JsonElement> opus) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : opus) out.add(e.getAsJsonObject());
        out.sort((a, b) -> ShopState.str(b, "createdDate").compareTo(ShopState.str(a, "createdDate")));
        return out;
    }

    // ---- search -------------------------------------------------------------------------------

    private static boolean holds(String name, String words) {
        return words == null || words.trim().isEmpty() || name != null && name.toLowerCase(Locale.ROOT).contains(words.trim().toLowerCase(Locale.ROOT));
    }

    private static JsonObject zeroPage(ShopServer.Call call, JsonArray items) {
        return ShopState.page(items, call.intParam("pageNum", 0) + 1, call.intParam("pageSize", 25));
    }

    private static JsonArray searchProducts(ShopState state, String words) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (holds(ShopState.str(p, "name"), words)) out.add(productItem(state, p));
        }
        return out;
    }

    private static JsonArray searchOpus(ShopState state, String words) {
        JsonArray out = new JsonArray();
        for (JsonObject op : newestFirst(state.list("opus"))) {
            if (!holds(ShopState.str(op, "title"), words)) continue;
            JsonObject o = state.opus(op);
            JsonObject author = state.find(authorRole(op), "pid", ShopState.str(op, "authorId"));
            o.addProperty("focusonNum", author == null ? "0" : fans(state, authorRole(op), author));
            out.add(o);
        }
        return out;
    }

    private static JsonArray searchStores(ShopState state, String words) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.list("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (!holds(ShopState.str(s, "name"), words)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("opusType", 4);
            o.addProperty("pid", ShopState.str(s, "pid"));
            o.addProperty("storeId", ShopState.str(s, "pid"));
            o.addProperty("storeName", ShopState.str(s, "name"));
            o.addProperty("merchantLogo", ShopState.str(s, "merchantLogo"));
            o.addProperty("merchantType", ShopState.str(s, "merchantType"));
            o.addProperty("merchantPosters", ShopState.str(s, "merchantLogo"));
            o.addProperty("merchantPostersSpec", ShopState.str(s, "merchantLogo"));
            o.addProperty("focuson", fans(state, "stores", s));
            o.addProperty("storeIntegrityScore", rate(state, ShopState.str(s, "pid"), "storeScore"));
            out.add(o);
        }
        return out;
    }

    /** A product as a list item (ProductItemRes, opusType 3): its discount as promotionsId and ratios. */
    private static JsonObject productItem(ShopState state, JsonObject p) {
        JsonObject info = state.product(p), o = new JsonObject();
        o.addProperty("opusType", 3);
        o.addProperty("productsId", ShopState.str(p, "pid"));
        for (String field : new String[]{"name", "productImages", "price", "storeId", "storeName", "buyRedEnvelope", "shaneRedEnvelope", "productSaleNum", "productDiscountType"}) {
            if (info.has(field)) o.add(field, info.get(field));
        }
        if (p.has("productCoupon")) o.add("productCoupon", p.get("productCoupon").deepCopy());
        JsonObject discount = p.has("productDiscountPo") ? p.getAsJsonObject("productDiscountPo") : null;
        if (discount != null) {
            o.addProperty("promotionsId", ShopState.str(discount, "promotionCategoryId"));
            String[] tiers = {"One", "Two", "Three"};
            for (String tier : tiers) {
                o.addProperty("ratio" + tier, ShopState.str(discount, "discount" + tier));
                o.addProperty("condition" + tier, ShopState.str(discount, "condition" + tier));
            }
        }
        return o;
    }

    // ---- categories, stores and evaluations ---------------------------------------------------

    private static String parentCategory(ShopState state, String categoryId) {
        for (JsonElement e : state.list("categories")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement child : c.getAsJsonArray("productCategories")) {
                if (categoryId.equals(ShopState.str(child.getAsJsonObject(), "pid"))) return ShopState.str(c, "pid");
            }
        }
        return null;
    }

    /** The records of a list that belong to a store. */
    private static JsonArray of(ShopState state, String list, String storeId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.list(list)) {
            if (storeId.equals(ShopState.str(e.getAsJsonObject(), "storeId"))) out.add(e.getAsJsonObject().deepCopy());
        }
        return out;
    }

    /** A product's evaluations (not the appended ones, nor those their buyers hid), newest first. */
    static List<JsonObject> reviews(ShopState state, String productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.list("productReviews")) {
            JsonObject r = e.getAsJsonObject();
            if (productId != null && productId.equals(ShopState.str(r, "productId")) && ShopState.str(r, "forReviewId") == null
                    && !"0".equals(ShopState.str(r, "isshow"))) out.add(r);
        }
        out.sort((a, b) -> ShopState.str(b, "createdDate").compareTo(ShopState.str(a, "createdDate")));
        return out;
    }

    /** 2 good (4 or 5 stars), 3 middle (3), 4 poor (1 or 2). */
    private static int scoreKind(JsonObject review) {
        int score = Integer.parseInt(ShopState.str(review, "productScore"));
        return score >= 4 ? 2 : score == 3 ? 3 : 4;
    }

    private static boolean hasImages(JsonObject review) {
        return review.has("productReviewImgList") && review.getAsJsonArray("productReviewImgList").size() > 0;
    }

    /** ProductEvaluateChildRes: the evaluation with its buyer, sku and appended evaluations. */
    static JsonObject review(ShopState state, JsonObject r) {
        JsonObject o = r.deepCopy();
        JsonObject buyer = state.find(ShopState.BUYER, "pid", ShopState.str(r, "buyerId"));
        if (buyer != null) {
            o.addProperty("nickname", ShopState.str(buyer, "nickname"));
            o.addProperty("headpic", ShopState.str(buyer, "headpic"));
        }
        JsonObject product = state.find("products", "pid", ShopState.str(r, "productId"));
        if (product != null) {
            o.addProperty("productName", ShopState.str(product, "name"));
            o.addProperty("thumbnail", ShopState.str(product, "productImages"));
            for (JsonElement sku : product.getAsJsonArray("skus")) {
                if (ShopState.str(sku.getAsJsonObject(), "pid").equals(ShopState.str(r, "skuId"))) o.addProperty("spec", ShopState.str(sku.getAsJsonObject(), "name"));
            }
        }
        JsonArray appended = new JsonArray();
        for (JsonElement e : state.list("productReviews")) {
            if (ShopState.str(r, "pid").equals(ShopState.str(e.getAsJsonObject(), "forReviewId"))) appended.add(e.getAsJsonObject().deepCopy());
        }
        o.add("appendProductReviewList", appended);
        return o;
    }

    /** The share of a store's evaluations with 4 or 5 stars in that score, in percent ("100" without any). */
    private static String rate(ShopState state, String storeId, String score) {
        int all = 0, good = 0;
        for (JsonElement e : state.list("productReviews")) {
            JsonObject r = e.getAsJsonObject();
            if (storeId == null || !storeId.equals(ShopState.str(r, "storeId")) || ShopState.str(r, score) == null) continue;
            all++;
            if (Integer.parseInt(ShopState.str(r, score)) >= 4) good++;
        }
        return all == 0 ? "100" : String.valueOf(good * 100 / all);
    }

    /** The share of a product's evaluations that are good, in percent ("100" without any). */
    static String productRate(ShopState state, String productId) {
        List<JsonObject> reviews = reviews(state, productId);
        int good = 0;
        for (JsonObject r : reviews) if (scoreKind(r) == 2) good++;
        return reviews.isEmpty() ? "100" : String.valueOf(good * 100 / reviews.size());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
