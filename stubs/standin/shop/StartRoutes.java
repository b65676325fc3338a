// Part of the shop API stand-in (see ShopServer): the paths of the app's start — splash image,
// home recommend / discount / coupon lists, the product and opus details a feed item opens, product
// categories and search hot words.
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class StartRoutes {

    static final int NOT_FOUND = 10404;

    static void register(ShopServer server) {
        ShopState state = server.getState();

        server.on("/pubapi/appOpenImg/findAppOpenImg", call -> state.object("splash"));

        // RecommendRes lists: type "0" an opus, "1" a product; each reader gets the next ten, and an
        // empty list where the feed ends.
        server.on("/app/recommend", call -> {
            JsonArray feed = new JsonArray();
            JsonArray opus = state.list("opus"), products = state.list("products");
            for (int i = 0; i < Math.max(opus.size(), products.size()); i++) {
                if (i < products.size()) feed.add(recommend(state, "1", products.get(i)));
                if (i < opus.size()) feed.add(recommend(state, "0", opus.get(i)));
            }
            return state.next("recommend:" + call.param("userId"), feed, 10);
        });
        server.on("/app/discount", call -> {
            JsonArray feed = new JsonArray();
            for (JsonElement p : state.list("products")) {
                if (p.getAsJsonObject().has("productDiscountPo")) feed.add(recommend(state, "1", p));
            }
            return state.next("discount:" + call.param("userId"), feed, 10);
        });

        // ProductDetailRes: the product with its store, its pictures as the banner.
        server.on("/pubapi/product/getRefrence", call -> {
            JsonObject p = state.find("products", "pid", call.param("pid"));
            if (p == null) return new ShopServer.Reply(NOT_FOUND, "商品不存在", null);
            JsonObject o = state.product(p);
            JsonObject store = state.find("stores", "pid", ShopState.str(p, "storeId"));
            if (store != null) o.add("storePo", store.deepCopy());
            JsonArray turns = new JsonArray();
            for (String url : ShopState.str(p, "productImages").split(",")) {
                JsonObject turn = new JsonObject();
                turn.addProperty("turnsUrl", url);
                turns.add(turn);
            }
            o.add("productTurnsPoList", turns);
            o.addProperty("turnsRatio", 0);
            o.addProperty("isMarketable", "1");
            skus(p, o);
            JsonElement parameters = state.object("productParameters").get(ShopState.str(p, "pid"));
            if (parameters != null) o.addProperty("parameterValues", parameters.toString());
            JsonElement packing = state.object("productPacking").get(ShopState.str(p, "pid"));
            if (packing != null) o.addProperty("packingList", packing.toString());
            // ProductEvaluateRes: the count and the newest evaluation
            List<JsonObject> reviews = BrowseRoutes.reviews(state, ShopState.str(p, "pid"));
            JsonObject reviewVo = new JsonObject();
            reviewVo.addProperty("reviewTotal", String.valueOf(reviews.size()));
            JsonArray newest = new JsonArray();
            if (!reviews.isEmpty()) newest.add(BrowseRoutes.review(state, reviews.get(0)));
            reviewVo.add("productReviewPoList", newest);
            o.add("productReviewVo", reviewVo);
            o.addProperty("scoreCount", String.valueOf(reviews.size()));
            o.addProperty("totalScore", BrowseRoutes.productRate(state, ShopState.str(p, "pid")));
            return o;
        });

        // OpusRes with the reader's like / favourite / follow flags and the author's fan count.
        server.on("/pubapi/opus/getRefrence", call -> {
            JsonObject op = state.find("opus", "pid", call.param("pid"));
            if (op == null) return new ShopServer.Reply(NOT_FOUND, "作品不存在", null);
            return opusFor(state, call, op);
        });

        // A reader stayed on an opus / product: its view count grows.
        server.on("/app/detail/opus", call -> countView(state.find("opus", "pid", call.param("opusId"))));
        server.on("/app/detail/product", call -> countView(state.find("products", "pid", call.param("productId"))));

        // BuyTerritoryListRes: the products bought with a coupon, and the buyer's coupon balance.
        server.on("/pubapi/product/findCouponProducts", call -> {
            JsonArray items = new JsonArray();
            for (JsonElement p : state.list("products")) {
                if ("2".equals(ShopState.str(p.getAsJsonObject(), "productDiscountType"))) items.add(state.product(p.getAsJsonObject()));
            }
            JsonObject o = new JsonObject();
            boolean buyer = call.session != null && call.session.role.equals(ShopState.BUYER);
            o.addProperty("couponBalance", buyer ? ShopState.str(call.session.user, "couponBalance") : "0.00");
            o.add("page", ShopState.page(items, call.intParam("pageNum", 1), call.intParam("pageSize", 25)));
            return o;
        });

        // ProductTypeRes: grade "1" with its sub-categories in productCategories.
        server.on("/pubapi/productCategory/getPrimaryCategory", call -> state.list("categories"));

        // The most searched words first.
        server.on("/pubapi/hotsearch/keywords", call -> {
            List<Map.Entry<String, JsonElement>> words = new ArrayList<>(state.object("hotWords").entrySet());
            words.sort((a, b) -> b.getValue().getAsInt() - a.getValue().getAsInt());
            JsonArray out = new JsonArray();
            for (int i = 0; i < Math.min(10, words.size()); i++) out.add(words.get(i).getKey());
            return out;
        });
    }

    /**
     * OpusRes with the reader's flags: a like in "likes" ({buyerId, opusId}), a favourite in
     * "favorites" and a follow of the author in "follows" (their shared shapes), and the author's
     * fan count.
     */
    static JsonObject opusFor(ShopState state, ShopServer.Call call, JsonObject op) {
        JsonObject o = state.opus(op);
        String buyer = BrowseRoutes.buyerOf(call), opusId = ShopState.str(op, "pid");
        String like = "0", favorite = "0";
        for (JsonElement e : state.list("likes")) {
            JsonObject l = e.getAsJsonObject();
            if (buyer != null && buyer.equals(ShopState.str(l, "buyerId")) && opusId.equals(ShopState.str(l, "opusId"))) like = "1";
        }
        for (JsonElement e : state.list("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (buyer != null && ShopState.BUYER.equals(ShopState.str(f, "userRole")) && buyer.equals(ShopState.str(f, "userId"))
                    && "opus".equals(ShopState.str(f, "targetType")) && opusId.equals(ShopState.str(f, "targetId"))) favorite = "1";
        }
        o.addProperty("isLike", like);
        o.addProperty("isFavorite", favorite);
        String role = BrowseRoutes.authorRole(op), authorId = ShopState.str(op, "authorId");
        o.addProperty("isFocuson", BrowseRoutes.isFollowing(state, call, role, authorId) ? "1" : "0");
        JsonObject author = state.find(role, "pid", authorId);
        o.addProperty("focusonNum", author == null ? "0" : BrowseRoutes.fans(state, role, author));
        return o;
    }

    /**
     * The skus of a product (skuPoList) under one spec "规格" whose values are the sku names
     * (specificationitems, and each sku's specificationvalues, as JSON text); a coupon product
     * also offers them as coupon skus (productCouponSkus) at the sku price less its coupon.
     */
    private static void skus(JsonObject p, JsonObject o) {
        JsonArray skus = new JsonArray(), entries = new JsonArray(), coupons = new JsonArray();
        JsonObject coupon = p.has("productCoupon") && "2".equals(ShopState.str(p, "productDiscountType")) ? p.getAsJsonObject("productCoupon") : null;
        for (JsonElement e : p.getAsJsonArray("skus")) {
            JsonObject sku = e.getAsJsonObject();
            JsonObject value = new JsonObject();
            value.addProperty("id", ShopState.str(sku, "pid"));
            value.addProperty("value", ShopState.str(sku, "name"));
            JsonArray values = new JsonArray();
            values.add(value);
            JsonObject entry = value.deepCopy();
            entry.addProperty("selected", true);
            entries.add(entry);
            JsonObject s = new JsonObject();
            s.addProperty("pid", ShopState.str(sku, "pid"));
            s.addProperty("specificationvalues", values.toString());
            s.addProperty("stock", ShopState.str(sku, "stock"));
            s.addProperty("price", ShopState.str(sku, "price"));
            skus.add(s);
            if (coupon != null) {
                JsonObject c = s.deepCopy();
                c.remove("price");
                double price = Double.parseDouble(ShopState.str(sku, "price"));
                c.addProperty("originalPrice", price);
                c.addProperty("couponPrice", price - Double.parseDouble(ShopState.str(coupon, "interpolation")));
                c.addProperty("buyRedEnvelope", ShopState.str(coupon, "buyRedEnvelope"));
                coupons.add(c);
            }
        }
        JsonObject spec = new JsonObject();
        spec.addProperty("name", "规格");
        spec.add("entries", entries);
        JsonArray specs = new JsonArray();
        specs.add(spec);
        o.add("skuPoList", skus);
        o.addProperty("specificationitems", specs.toString());
        if (coupon != null) o.add("productCouponSkus", coupons);
    }

    private static Object countView(JsonObject item) {
        if (item == null) return new ShopServer.Reply(NOT_FOUND, "不存在", null);
        String hits = ShopState.str(item, "hits");
        item.addProperty("hits", String.valueOf((hits == null ? 0 : Long.parseLong(hits)) + 1));
        return null;
    }

    private static JsonObject recommend(ShopState state, String type, JsonElement item) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add(type.equals("0") ? "opus" : "product", type.equals("0") ? state.opus(item.getAsJsonObject()) : state.product(item.getAsJsonObject()));
        return o;
    }
}
