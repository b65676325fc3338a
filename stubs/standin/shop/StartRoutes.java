// Part of the shop API stand-in (see ShopServer): the paths of the app's start — splash image,
// home recommend / discount / coupon lists, product categories and search hot words.
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class StartRoutes {

    static void register(ShopServer server) {
        ShopState state = server.getState();

        server.on("/pubapi/appOpenImg/findAppOpenImg", call -> state.object("splash"));

        // RecommendRes lists: type "0" an opus, "1" a product; each reader gets the next ten.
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

    private static JsonObject recommend(ShopState state, String type, JsonElement item) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add(type.equals("0") ? "opus" : "product", type.equals("0") ? state.opus(item.getAsJsonObject()) : state.product(item.getAsJsonObject()));
        return o;
    }
}
