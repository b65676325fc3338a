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
            return o;
        });

        // OpusRes with the reader's like / favourite / follow flags (kept in "likes", "favorites",
        // "follows" as {buyerId, opusId | authorId}) and the author's fan count.
        server.on("/pubapi/opus/getRefrence", call -> {
            JsonObject op = state.find("opus", "pid", call.param("pid"));
            if (op == null) return new ShopServer.Reply(NOT_FOUND, "作品不存在", null);
            JsonObject o = state.opus(op);
            String buyer = call.session != null && call.session.role.equals(ShopState.BUYER) ? ShopState.str(call.session.user, "pid") : null;
            String authorId = ShopState.str(op, "authorId");
            o.addProperty("isLike", flag(state, "likes", buyer, "opusId", ShopState.str(op, "pid")));
            o.addProperty("isFavorite", flag(state, "favorites", buyer, "opusId", ShopState.str(op, "pid")));
            o.addProperty("isFocuson", flag(state, "follows", buyer, "authorId", authorId));
            JsonObject author = op.get("authorType").getAsInt() == 2 ? state.find("stores", "pid", authorId)
                    : state.find(op.get("authorType").getAsInt() == 1 ? ShopState.PROMOTER : ShopState.BUYER, "pid", authorId);
            String fans = author == null ? null : ShopState.str(author, "focuson");
            o.addProperty("focusonNum", fans == null ? "0" : fans);
            return o;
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

    private static String flag(ShopState state, String list, String buyer, String field, String value) {
        if (buyer == null) return "0";
        for (JsonElement e : state.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (buyer.equals(ShopState.str(o, "buyerId")) && value != null && value.equals(ShopState.str(o, field))) return "1";
        }
        return "0";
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
