// Part of the shop API stand-in (see ShopServer): the buyer's buying paths — the cart, checkout and
// orders (prices from the skus, their discounts, freight, delay insurance and the buyer's coupons),
// payment (the red-package balance with its password; quick pay with the default bank card and an
// SMS code; WeChat and Alipay hand off to apps outside and leave the order unpaid), the order list,
// detail, operations and logistics, and the buyer's addresses.
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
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

class BuyingRoutes {

    static final int REFUSED = 10400, NOT_FOUND = StartRoutes.NOT_FOUND;
    private static final String B = "/mbuyer/";
    private static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;
    /** The order states that each tab of the order list shows (the other tab values are states). */
    private static final Map<String, List<String>> TABS = new HashMap<>();

    static {
        TABS.put("1", Arrays.asList("2", "3", "6"));
        TABS.put("7", Arrays.asList("7", "11", "12", "13"));
    }

    private final ShopState state;
    /** Quick payments waiting for their SMS code, by ncountOrderId: {ordersSn, buyerId}. */
    private final Map<String, JsonObject> quickPays = new HashMap<>();

    private BuyingRoutes(ShopState state) {
        this.state = state;
    }

    static void register(ShopServer server) {
        BuyingRoutes r = new BuyingRoutes(server.getState());
        for (JsonElement o : r.state.list("orders")) r.seed(o.getAsJsonObject());
        String buyer = ShopState.BUYER;

        // ---- cart (BuyCartRes lines grouped by store as BuyCartListRes; BuyCartUpdateRes) ----
        server.on(B + "cart/addCartProduct", buyer, r::addCart);
        server.on(B + "cart/cartItemPage", buyer, r::cartPage);
        server.on(B + "cart/modiQuantity", buyer, call -> r.cartChange(call, item -> {
            int quantity = item.get("quantity").getAsInt() + call.intParam("quantity", 0);
            if (quantity < 1) return new Reply(REFUSED, "数量不能小于1", null);
            if (quantity > r.stock(item)) return new Reply(REFUSED, "库存不足", null);
            item.addProperty("quantity", quantity);
            return null;
        }));
        server.on(B + "cart/selectCartItem", buyer, call -> r.cartUpdate(call, null, false));
        server.on(B + "cart/selectSku", buyer, call -> r.cartChange(call, item -> {
            JsonObject p = r.product(item);
            if (sku(p, call.param("skuId")) == null) return new Reply(NOT_FOUND, "规格不存在", null);
            item.addProperty("skuId", call.param("skuId"));
            return null;
        }));
        server.on(B + "cart/selectDelayInsurance", buyer, call -> r.cartChange(call, item -> {
            JsonObject service = r.state.find("delayInsuranceServices", "pid", call.param("delayInsuranceServiceId"));
            if (service == null || !ShopState.str(service, "productId").equals(ShopState.str(item, "productId"))) {
                return new Reply(NOT_FOUND, "延保服务不存在", null);
            }
            item.addProperty("delayInsuranceServiceId", ShopState.str(service, "pid"));
            return null;
        }));
        server.on(B + "cart/delItem", buyer, call -> {
            List<String> ids = ids(call.param("ids"));
            JsonArray items = r.state.list("cartItems");
            for (int i = items.size() - 1; i >= 0; i--) {
                JsonObject c = items.get(i).getAsJsonObject();
                if (r.mine(call, c, "buyerId") && ids.contains(ShopState.str(c, "pid"))) items.remove(i);
            }
            return null;
        });

        // ---- checkout (BuyOrderAddRes) and new orders (BuyOrderCreateRes) ----
        server.on(B + "orders/checkOut", buyer, call -> r.checkOut(call, false));
        server.on(B + "orders/calculate", buyer, call -> r.checkOut(call, false));
        server.on(B + "orders/checkOutSingle", buyer, call -> r.checkOut(call, true));
        server.on(B + "orders/calculateSingle", buyer, call -> r.checkOut(call, true));
        server.on(B + "orders/createOrder", buyer, call -> r.create(call, false));
        server.on(B + "orders/createSingle", buyer, call -> r.create(call, true));

        // ---- payment ----
        server.on(B + "payment/listAll", buyer, call -> r.state.list("payTypes"));
        server.on(B + "orders/queryStatus", buyer, r::payStatus);
        server.on(B + "orders/payment", buyer, r::pay);
        server.on(B + "orders/quickpayConfirm", buyer, r::quickPayConfirm);
        server.on(B + "common/check/redEnvelopePwd", buyer, call -> r.state.object("redEnvelopePwds").has(r.buyerId(call)) ? "1" : "0");
        server.on(B + "userBanks/getDefaultUserBanks", buyer, call -> {
            JsonObject card = null;
            for (JsonElement e : r.state.list("bankCards")) {
                JsonObject c = e.getAsJsonObject();
                if (!ShopState.BUYER.equals(ShopState.str(c, "ownerRole")) || !r.mine(call, c, "ownerId")) continue;
                if (card == null || c.has("isDefault") && c.get("isDefault").getAsBoolean()) card = c;
            }
            if (card == null) return null;
            JsonObject o = new JsonObject();
            o.addProperty("pid", ShopState.str(card, "pid"));
            o.addProperty("bankName", ShopState.str(card, "bankName"));
            o.addProperty("bankAccountNumber", ShopState.str(card, "cardNo"));
            return o;
        });

        // ---- orders (BuyOrderRes pages, BuyOrderDetailRes) and their operations ----
        server.on(B + "orders/listPage", buyer, call -> r.orderPage(call, o -> {
            String tab = call.param("status");
            String status = ShopState.str(o, "status");
            boolean inTab = tab == null || tab.isEmpty() || (TABS.containsKey(tab) ? TABS.get(tab).contains(status) : tab.equals(status));
            return inTab && inCycle(ShopState.str(o, "createdDate"), call.param("timeCycle"));
        }));
        server.on(B + "orders/query", buyer, call -> r.orderPage(call, o -> {
            String word = call.param("keyword");
            if (word == null || word.trim().isEmpty()) return false;
            StringBuilder text = new StringBuilder(ShopState.str(o, "sn") + " " + ShopState.str(o, "ordersSn"));
            for (JsonElement i : o.getAsJsonArray("items")) text.append(' ').append(ShopState.str(i.getAsJsonObject(), "name"));
            return text.toString().contains(word.trim());
        }));
        server.on(B + "orders/getRefOrder", buyer, call -> {
            JsonObject o = r.order(call, call.param("pid"));
            return o == null ? new Reply(NOT_FOUND, "订单不存在", null) : r.detail(o);
        });
        server.on(B + "orders/cancel", buyer, r::cancel);
        server.on(B + "orders/remider", buyer, call -> r.operate(call, "2", o -> {
            o.addProperty("remindCount", (o.has("remindCount") ? o.get("remindCount").getAsInt() : 0) + 1);
            o.addProperty("remindDate", now());
        }));
        server.on(B + "orders/receive", buyer, call -> r.operate(call, "3", o -> {
            o.addProperty("status", "11");
            o.addProperty("receiveDate", now());
            WalletRoutes.creditOrder(r.state, o);
        }));
        server.on(B + "orders/checkReceive", buyer, call -> r.operate(call, "6", o -> {
            o.addProperty("status", "11");
            o.addProperty("checkTime", now());
            WalletRoutes.creditOrder(r.state, o);
        }));
        server.on(B + "orders/applyDelay", buyer, call -> {
            JsonObject o = r.order(call, call.param("pid"));
            if (o != null && o.has("delayed")) return new Reply(REFUSED, "每个订单只能延期一次", null);
            return r.operate(call, "3", d -> {
                d.addProperty("delayed", true);
                d.addProperty("countdownDate", String.valueOf(Long.parseLong(ShopState.str(d, "countdownDate")) + 3 * DAY));
            });
        });
        server.on(B + "ordershipping/transitList", buyer, call -> {
            JsonObject o = r.order(call, call.param("pid"));
            if (o == null) return new Reply(NOT_FOUND, "订单不存在", null);
            JsonArray parcels = r.parcels(o);
            return parcels.size() == 0 ? new Reply(REFUSED, "暂无物流信息", null) : parcels;
        });
        server.on(B + "orders/transitStep", buyer, call -> {
            for (JsonElement e : r.state.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (!r.mine(call, o, "buyerId") || !o.has("shippings")) continue;
                for (JsonElement s : o.getAsJsonArray("shippings")) {
                    JsonObject parcel = s.getAsJsonObject();
                    if (!ShopState.str(parcel, "pid").equals(call.param("pid"))) continue;
                    JsonObject transit = new JsonObject();
                    transit.add("State", parcel.get("state"));
                    transit.add("Traces", parcel.get("traces").deepCopy());
                    return transit;
                }
            }
            return new Reply(NOT_FOUND, "物流信息不存在", null);
        });

        // ---- addresses (BuyAddressChildRes) ----
        server.on(B + "orders/receiverList", buyer, call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.state.list("receivers")) {
                if (r.mine(call, e.getAsJsonObject(), "buyerId")) out.add(r.receiver(e.getAsJsonObject()));
            }
            return out;
        });
        server.on(B + "orders/saveReceiver", buyer, r::saveReceiver);
        server.on(B + "orders/deleteReceiver", buyer, call -> {
            JsonObject a = r.mineIn("receivers", call, call.param("receiverPid"));
            if (a == null) return new Reply(NOT_FOUND, "地址不存在", null);
            r.state.list("receivers").remove(a);
            return null;
        });
    }

    // ---- the cart ----------------------------------------------------------------------------

    private Object addCart(Call call) {
        JsonObject p = state.find("products", "pid", call.param("productId"));
        if (p == null) return new Reply(NOT_FOUND, "商品不存在", null);
        String skuId = call.param("skuId");
        if (skuId != null && sku(p, skuId) == null) return new Reply(NOT_FOUND, "规格不存在", null);
        int quantity = Math.max(1, call.intParam("quantity", 1));
        JsonObject item = null;
        for (JsonElement e : state.list("cartItems")) {
            JsonObject c = e.getAsJsonObject();
            if (mine(call, c, "buyerId") && same(c, "productId", p, "pid") && same(c, "skuId", call.param("skuId"))
                    && same(c, "delayInsuranceServiceId", call.param("delayInsuranceServiceId"))) item = c;
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("pid", state.newId("ci"));
            item.addProperty("buyerId", buyerId(call));
            item.addProperty("productId", ShopState.str(p, "pid"));
            item.addProperty("quantity", 0);
            for (String f : new String[]{"skuId", "delayInsuranceServiceId", "promotionId", "opusId", "itemSource", "sourceUserId"}) {
                if (call.param(f) != null) item.addProperty(f, call.param(f));
            }
            item.addProperty("createdDate", now());
            state.list("cartItems").add(item);
        }
        item.addProperty("quantity", item.get("quantity").getAsInt() + quantity);
        return null;
    }

    /** The buyer's cart, newest first, one BuyCartListRes a store; the stores page. */
    private Object cartPage(Call call) {
        Map<String, JsonArray> byStore = new LinkedHashMap<>();
        JsonArray items = state.list("cartItems");
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonObject c = items.get(i).getAsJsonObject();
            if (!mine(call, c, "buyerId")) continue;
            byStore.computeIfAbsent(ShopState.str(product(c), "storeId"), s -> new JsonArray()).add(cartLine(c));
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byStore.entrySet()) {
            JsonObject g = new JsonObject();
            g.add("storePo", store(e.getKey()));
            g.add("cartitemVdoList", e.getValue());
            groups.add(g);
        }
        return ShopState.page(groups, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
    }

    /** Applies a change to the buyer's cart item cartItemId, then answers as cartUpdate. */
    private Object cartChange(Call call, java.util.function.Function<JsonObject, Reply> change) {
        JsonObject item = mineIn("cartItems", call, call.param("cartItemId"));
        if (item == null) return new Reply(NOT_FOUND, "购物车商品不存在", null);
        Reply refused = change.apply(item);
        if (refused != null) return refused;
        // an item whose sku and service another item of the cart has already joins that one
        boolean merged = false;
        for (JsonElement e : state.list("cartItems")) {
            JsonObject c = e.getAsJsonObject();
            if (c != item && mine(call, c, "buyerId") && same(c, "productId", item, "productId") && same(c, "skuId", item, "skuId")
                    && same(c, "delayInsuranceServiceId", item, "delayInsuranceServiceId") && c.has("skuId")) {
                c.addProperty("quantity", c.get("quantity").getAsInt() + item.get("quantity").getAsInt());
                state.list("cartItems").remove(item);
                item = c;
                merged = true;
                break;
            }
        }
        return cartUpdate(call, item, merged);
    }

    /** BuyCartUpdateRes: the item, and what the selected items (selelctCartItemId) cost. */
    private Object cartUpdate(Call call, JsonObject item, boolean refresh) {
        BigDecimal payable = BigDecimal.ZERO;
        for (String id : ids(call.param("selelctCartItemId"))) {
            JsonObject c = mineIn("cartItems", call, id);
            if (c == null) continue;
            JsonObject line = line(product(c), sku(product(c), ShopState.str(c, "skuId")), c.get("quantity").getAsInt(), ShopState.str(c, "delayInsuranceServiceId"));
            payable = payable.add(money(line, "amount")).add(money(line, "delayInsuranceServiceFee"));
        }
        JsonObject o = new JsonObject();
        if (item != null) o.add("cartitem", cartLine(item));
        o.addProperty("amountPayable", fmt(payable));
        o.addProperty("refreshFlag", refresh ? 1 : 0);
        return o;
    }

    /** BuyCartRes. Coupon products (productDiscountType 2) list their skus as coupon skus. */
    private JsonObject cartLine(JsonObject c) {
        JsonObject p = product(c);
        JsonObject sku = sku(p, ShopState.str(c, "skuId"));
        boolean coupon = "2".equals(ShopState.str(p, "productDiscountType"));
        JsonObject o = c.deepCopy();
        o.remove("buyerId");
        o.addProperty("price", sku != null ? ShopState.str(sku, "price") : ShopState.str(p, "price"));
        o.add("productPo", productPo(p));
        o.add("productDiscountPo", p.get("productDiscountPo"));
        JsonArray skus = new JsonArray(), couponSkus = new JsonArray();
        for (JsonElement k : p.getAsJsonArray("skus")) {
            skus.add(skuPo(k.getAsJsonObject()));
            couponSkus.add(couponSku(p, k.getAsJsonObject()));
        }
        o.add(coupon ? "productCouponSkus" : "skuPoList", coupon ? couponSkus : skus);
        o.add("productCoupon", coupon ? (sku != null ? couponOf(p, sku) : p.get("productCoupon")) : null);
        if (sku != null) o.add(coupon ? "couponSkuPo" : "skuPo", coupon ? couponOf(p, sku) : skuPo(sku));
        JsonArray services = services(p);
        if (services.size() > 0) o.add("delayInsuranceServiceList", services);
        return o;
    }

    // ---- checkout and new orders -------------------------------------------------------------

    /** The lines a checkout or a new order is made of: from the cart, or the one product bought now. */
    private Object lines(Call call, boolean single, List<JsonObject> cartItems) {
        List<JsonObject> lines = new ArrayList<>();
        if (single) {
            JsonObject p = state.find("products", "pid", call.param("productId"));
            if (p == null) return new Reply(NOT_FOUND, "商品不存在", null);
            JsonObject sku = sku(p, call.param("skuId"));
            if (sku == null) return new Reply(REFUSED, "请选择规格", null);
            lines.add(line(p, sku, Math.max(1, call.intParam("quantity", 1)), call.param("delayInsuranceServiceId")));
            return lines;
        }
        for (String id : ids(call.param("cartitemId"))) {
            JsonObject c = mineIn("cartItems", call, id);
            if (c == null) return new Reply(NOT_FOUND, "购物车商品不存在", null);
            JsonObject sku = sku(product(c), ShopState.str(c, "skuId"));
            if (sku == null) return new Reply(REFUSED, "存在没有选择规格的待结算商品", null);
            JsonObject line = line(product(c), sku, c.get("quantity").getAsInt(), ShopState.str(c, "delayInsuranceServiceId"));
            line.addProperty("cartitemId", id);
            lines.add(line);
            cartItems.add(c);
        }
        if (lines.isEmpty()) return new Reply(REFUSED, "没有选择商品", null);
        return lines;
    }

    /** BuyOrderAddRes: the lines by store with their coupons, freight and totals, and the address. */
    @SuppressWarnings("unchecked")
    private Object checkOut(Call call, boolean single) {
        Object lines = lines(call, single, new ArrayList<>());
        if (lines instanceof Reply) return lines;
        List<JsonObject> orders = storeOrders(call, (List<JsonObject>) lines);
        JsonObject res = new JsonObject();
        JsonObject address = receiverFor(call);
        if (address != null) res.add("receiverAddress", receiver(address));
        BigDecimal freight = BigDecimal.ZERO, fee = BigDecimal.ZERO, price = BigDecimal.ZERO, payable = BigDecimal.ZERO;
        int quantity = 0;
        JsonArray infos = new JsonArray();
        for (JsonObject o : orders) {
            freight = freight.add(money(o, "freight"));
            fee = fee.add(money(o, "delayInsuranceServiceFee"));
            price = price.add(money(o, "price"));
            payable = payable.add(money(o, "amount"));
            quantity += o.get("quantity").getAsInt();
            JsonObject info = new JsonObject();
            info.add("storePo", store(ShopState.str(o, "storeId")));
            info.add("orderItemPoList", o.get("items"));
            info.addProperty("couponRecordSum", ShopState.str(o, "couponRecordSum"));
            info.addProperty("buyRedEnvelope", ShopState.str(o, "buyRedEnvelope"));
            infos.add(info);
        }
        res.addProperty("freight", fmt(freight));
        res.addProperty("delayInsuranceServiceFee", fee.doubleValue());
        res.addProperty("price", fmt(price));
        if (single) res.add("ordersInfo", infos.get(0));
        else res.add("ordersInfoPoList", infos);
        res.addProperty("totalQuantity", String.valueOf(quantity));
        res.addProperty("amountPayable", fmt(payable));
        res.addProperty("couponFlag", couponNeed(orders).compareTo(couponBalance(call)) > 0 ? "0" : "1");
        return res;
    }

    /** Makes the orders (one a store, one ordersSn for them all), unpaid; the cart loses their items. */
    @SuppressWarnings("unchecked")
    private Object create(Call call, boolean single) {
        List<JsonObject> cartItems = new ArrayList<>();
        Object made = lines(call, single, cartItems);
        if (made instanceof Reply) return made;
        JsonObject address = mineIn("receivers", call, call.param("receiverId"));
        if (address == null) return new Reply(REFUSED, "请选择收货地址", null);
        List<JsonObject> lines = (List<JsonObject>) made;
        Map<String, Integer> wanted = new HashMap<>();
        for (JsonObject l : lines) wanted.merge(ShopState.str(l, "skuId"), l.get("quantity").getAsInt(), Integer::sum);
        for (JsonObject l : lines) {
            if (wanted.get(ShopState.str(l, "skuId")) > stock(l)) return new Reply(REFUSED, ShopState.str(l, "name") + " 库存不足", null);
        }
        List<JsonObject> orders = storeOrders(call, lines);
        BigDecimal need = couponNeed(orders);
        if (need.compareTo(couponBalance(call)) > 0) return new Reply(REFUSED, "券不足，无法购买券购商品", null);
        // the memo of each store's order: the single order's, or the one given for its cart lines
        Map<String, String> memos = new HashMap<>();
        if (single) {
            memos.put("", call.param("memo"));
        } else if (call.body.length > 0) {
            JsonElement remarks = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8));
            if (remarks.isJsonArray()) {
                for (JsonElement e : remarks.getAsJsonArray()) {
                    JsonObject m = e.getAsJsonObject();
                    if (ShopState.str(m, "memo") != null) memos.put(ShopState.str(m, "pid"), ShopState.str(m, "memo"));
                }
            }
        }
        String ordersSn = "P" + serial();
        JsonObject res = new JsonObject();
        JsonArray infos = new JsonArray();
        BigDecimal payable = BigDecimal.ZERO;
        for (JsonObject o : orders) {
            o.addProperty("pid", state.newId("od"));
            o.addProperty("sn", serial());
            o.addProperty("ordersSn", ordersSn);
            o.addProperty("buyerId", buyerId(call));
            o.addProperty("status", "0");
            o.addProperty("createdDate", now());
            o.addProperty("countdownDate", String.valueOf(System.currentTimeMillis() + 30 * MINUTE));
            o.addProperty("receiverId", ShopState.str(address, "pid"));
            for (JsonElement i : o.getAsJsonArray("items")) {
                String memo = memos.get(single ? "" : ShopState.str(i.getAsJsonObject(), "cartitemId"));
                if (memo != null && !memo.isEmpty()) o.addProperty("memo", memo);
            }
            settle(o, +1);
            state.list("orders").add(o);
            JsonObject info = new JsonObject();
            info.addProperty("pid", ShopState.str(o, "pid"));
            info.addProperty("ordersSn", ordersSn);
            info.addProperty("amount", ShopState.str(o, "amount"));
            infos.add(info);
            payable = payable.add(money(o, "amount"));
        }
        if (single) res.add("ordersInfo", infos.get(0));
        else res.add("ordersInfoPoList", infos);
        res.addProperty("amountPayable", fmt(payable));
        res.addProperty("amountPaid", "0.00");
        res.addProperty("ordersSn", ordersSn);
        for (JsonObject c : cartItems) state.list("cartItems").remove(c);
        return res;
    }

    /** What a new order takes (direction +1) or a cancelled one gives back (-1): stock, coupon, coupon balance. */
    private void settle(JsonObject o, int direction) {
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject sku = sku(product(e.getAsJsonObject()), ShopState.str(e.getAsJsonObject(), "skuId"));
            sku.addProperty("stock", sku.get("stock").getAsInt() - direction * e.getAsJsonObject().get("quantity").getAsInt());
        }
        JsonObject record = state.find("couponRecords", "pid", ShopState.str(o, "couponRecordId"));
        if (record != null) {
            record.addProperty("state", direction > 0 ? "2" : "1");
            if (direction > 0) record.addProperty("orderId", ShopState.str(o, "pid"));
            else record.remove("orderId");
        }
        JsonObject buyer = state.find(ShopState.BUYER, "pid", ShopState.str(o, "buyerId"));
        BigDecimal balance = money(buyer, "couponBalance");
        buyer.addProperty("couponBalance", fmt(balance.subtract(money(o, "interpolation").multiply(BigDecimal.valueOf(direction)))));
    }

    /** The lines grouped into one order a store, each with its freight, coupon and totals. */
    private List<JsonObject> storeOrders(Call call, List<JsonObject> lines) {
        Map<String, JsonArray> byStore = new LinkedHashMap<>();
        for (JsonObject l : lines) byStore.computeIfAbsent(ShopState.str(product(l), "storeId"), s -> new JsonArray()).add(l);
        List<JsonObject> orders = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : byStore.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("storeId", e.getKey());
            o.add("items", e.getValue());
            total(o, call == null ? null : buyerId(call));
            orders.add(o);
        }
        return orders;
    }

    /**
     * The totals of one store's order: goods, freight (the highest of its products), delay
     * insurance, the best unused coupon of the buyer (given) that the goods reach, the amount due.
     */
    private void total(JsonObject o, String buyerId) {
        BigDecimal price = BigDecimal.ZERO, fee = BigDecimal.ZERO, freight = BigDecimal.ZERO, red = BigDecimal.ZERO, interpolation = BigDecimal.ZERO;
        int quantity = 0;
        List<String> productIds = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject l = e.getAsJsonObject();
            price = price.add(money(l, "amount"));
            fee = fee.add(money(l, "delayInsuranceServiceFee"));
            red = red.add(money(l, "buyRedEnvelope"));
            interpolation = interpolation.add(money(l, "interpolation"));
            quantity += l.get("quantity").getAsInt();
            String f = ShopState.str(product(l), "freightStr");
            if (f != null && f.matches("[0-9.]+")) freight = freight.max(new BigDecimal(f));
            productIds.add(ShopState.str(l, "productId"));
        }
        JsonObject best = null;
        BigDecimal coupon = BigDecimal.ZERO;
        for (JsonElement e : buyerId == null ? new JsonArray() : state.list("couponRecords")) {
            JsonObject record = e.getAsJsonObject();
            JsonObject c = state.find("coupons", "pid", ShopState.str(record, "couponId"));
            if (c == null || !buyerId.equals(ShopState.str(record, "buyerId")) || !"1".equals(ShopState.str(record, "state"))
                    || !ShopState.str(o, "storeId").equals(ShopState.str(c, "storeId"))) continue;
            if (c.has("productIds") && productIds.stream().noneMatch(id -> c.getAsJsonArray("productIds").contains(new JsonPrimitive(id)))) continue;
            if (money(c, "condition").compareTo(price) > 0 || money(c, "amount").compareTo(coupon) <= 0) continue;
            best = record;
            coupon = money(c, "amount");
        }
        if (best != null) o.addProperty("couponRecordId", ShopState.str(best, "pid"));
        o.addProperty("price", fmt(price));
        o.addProperty("freight", fmt(freight));
        o.addProperty("delayInsuranceServiceFee", fee.doubleValue());
        o.addProperty("couponRecordSum", fmt(coupon));
        o.addProperty("amount", fmt(price.add(freight).add(fee).subtract(coupon).max(BigDecimal.ZERO)));
        o.addProperty("amountPaid", "0.00");
        o.addProperty("quantity", String.valueOf(quantity));
        o.addProperty("buyRedEnvelope", fmt(red));
        o.addProperty("interpolation", fmt(interpolation));
    }

    /**
     * One order line (BuyOrderAddListChildRes / BuyOrderChildRes): the unit price after the
     * product's discount (ratioDiscount) or coupon price, the amount, the delay insurance fee and
     * the red package that buying it returns (buyRedEnvelope, a percentage of the amount).
     */
    private JsonObject line(JsonObject p, JsonObject sku, int quantity, String serviceId) {
        String skuPrice = sku != null ? ShopState.str(sku, "price") : ShopState.str(p, "price");
        BigDecimal unit = new BigDecimal(skuPrice), count = BigDecimal.valueOf(quantity);
        JsonObject l = new JsonObject();
        l.addProperty("pid", state.newId("oi"));
        l.addProperty("productId", ShopState.str(p, "pid"));
        if (sku != null) l.addProperty("skuId", ShopState.str(sku, "pid"));
        l.addProperty("name", ShopState.str(p, "name"));
        l.addProperty("thumbnail", ShopState.str(p, "productImages").split(",")[0]);
        l.addProperty("specifications", sku != null ? specValues(sku) : "[]");
        l.addProperty("quantity", String.valueOf(quantity));
        l.addProperty("price", skuPrice);
        l.addProperty("productDiscountType", ShopState.str(p, "productDiscountType"));
        BigDecimal ratio = ratio(p, quantity);
        String type = ShopState.str(p, "productDiscountType");
        if ("2".equals(type) && p.has("productCoupon")) {
            BigDecimal interpolation = money(p.getAsJsonObject("productCoupon"), "interpolation");
            unit = unit.subtract(interpolation);
            l.addProperty("interpolation", fmt(interpolation.multiply(count)));
        } else if (ratio != null) {
            l.addProperty("ratioDiscount", ratio.doubleValue());
            unit = unit.multiply(ratio).setScale(2, RoundingMode.HALF_UP);
        }
        l.addProperty("originPrice", "2".equals(type) ? fmt(unit) : skuPrice);
        BigDecimal amount = unit.multiply(count);
        l.addProperty("amount", fmt(amount));
        l.addProperty("amountPaid", "0.00");
        JsonObject service = state.find("delayInsuranceServices", "pid", serviceId);
        if (service != null && ShopState.str(p, "pid").equals(ShopState.str(service, "productId"))) {
            l.addProperty("delayInsuranceServiceId", serviceId);
            l.addProperty("delayInsuranceServiceName", ShopState.str(service, "name"));
            l.addProperty("delayInsuranceServiceFee", fmt(money(service, "serviceFee").multiply(count)));
        }
        String buyRatio = ShopState.str(p, "buyRedEnvelope");
        l.addProperty("buyRedEnvelopeRatio", buyRatio);
        l.addProperty("shareRedEnvelopeRatio", ShopState.str(p, "shaneRedEnvelope"));
        l.addProperty("buyRedEnvelope", fmt(buyRatio == null ? BigDecimal.ZERO : amount.multiply(new BigDecimal(buyRatio)).divide(BigDecimal.valueOf(100))));
        return l;
    }

    /**
     * The share of the price paid under a product's discount (productDiscountPo, discounts in 折
     * units: "8" pays 0.8), or null, as the app's PriceManager reckons it: the first discount, or
     * for stepped discounts (category 4) the one whose count the quantity is, the third above the
     * third count, the second above the second.
     */
    private static BigDecimal ratio(JsonObject p, int quantity) {
        if (!"1".equals(ShopState.str(p, "productDiscountType")) || !p.has("productDiscountPo")) return null;
        JsonObject d = p.getAsJsonObject("productDiscountPo");
        String discount = ShopState.str(d, "discountOne");
        if (discount == null || discount.isEmpty() || new BigDecimal(discount).signum() == 0) return null;
        if ("4".equals(ShopState.str(d, "promotionCategoryId"))) {
            String n = String.valueOf(quantity), second = ShopState.str(d, "conditionTwo"), third = ShopState.str(d, "conditionThree");
            if (!n.equals(ShopState.str(d, "conditionOne"))) {
                if (n.equals(second)) discount = ShopState.str(d, "discountTwo");
                else if (n.equals(third) || third != null && third.matches("\\d+") && quantity > Integer.parseInt(third)) discount = ShopState.str(d, "discountThree");
                else if (second != null && second.matches("\\d+") && quantity > Integer.parseInt(second)) discount = ShopState.str(d, "discountTwo");
            }
        }
        return new BigDecimal(discount).divide(BigDecimal.TEN);
    }

    private static BigDecimal couponNeed(List<JsonObject> orders) {
        BigDecimal need = BigDecimal.ZERO;
        for (JsonObject o : orders) need = need.add(money(o, "interpolation"));
        return need;
    }

    private BigDecimal couponBalance(Call call) {
        return money(call.session.user, "couponBalance");
    }

    // ---- payment -----------------------------------------------------------------------------

    /** The buyer's unpaid or paid orders of one payment (ordersSn). */
    private List<JsonObject> group(Call call, String ordersSn) {
        List<JsonObject> group = new ArrayList<>();
        for (JsonElement e : state.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (mine(call, o, "buyerId") && ShopState.str(o, "ordersSn").equals(ordersSn)) group.add(o);
        }
        return group;
    }

    private static BigDecimal due(List<JsonObject> group) {
        BigDecimal due = BigDecimal.ZERO;
        for (JsonObject o : group) {
            if ("0".equals(ShopState.str(o, "status"))) due = due.add(money(o, "amount")).subtract(money(o, "amountPaid"));
        }
        return due;
    }

    /** "2" once every order of the payment is paid, else the state of its first unpaid order. */
    private Object payStatus(Call call) {
        List<JsonObject> group = group(call, call.param("ordersSn"));
        if (group.isEmpty()) return new Reply(NOT_FOUND, "订单不存在", null);
        for (JsonObject o : group) {
            String status = ShopState.str(o, "status");
            if (status.equals("0") || status.equals("10")) return status;
        }
        return "2";
    }

    /** Pays sum towards the payment's orders in turn; an order fully paid becomes "2". */
    private static void payOrders(List<JsonObject> group, BigDecimal sum) {
        for (JsonObject o : group) {
            if (!"0".equals(ShopState.str(o, "status")) || sum.signum() <= 0) continue;
            BigDecimal paid = money(o, "amountPaid"), take = money(o, "amount").subtract(paid).min(sum);
            o.addProperty("amountPaid", fmt(paid.add(take)));
            sum = sum.subtract(take);
            if (money(o, "amountPaid").compareTo(money(o, "amount")) >= 0) {
                o.addProperty("status", "2");
                o.addProperty("paymentDate", now());
                o.remove("countdownDate");
            }
        }
    }

    /**
     * BuyPayRes: paymentMethodId "1" pays redEnvelopeAmount from the red-package balance after the
     * password; "3" (quick pay) sends an SMS code to the buyer's phone and answers BuyPayCommonRes.
     */
    private Object pay(Call call) {
        List<JsonObject> group = group(call, call.param("ordersSn"));
        BigDecimal due = due(group);
        if (group.isEmpty()) return new Reply(NOT_FOUND, "订单不存在", null);
        if (due.signum() <= 0) return new Reply(REFUSED, "订单无需支付", null);
        JsonObject buyer = call.session.user;
        String method = String.valueOf(call.param("paymentMethodId"));
        if (method.equals("1")) {
            JsonObject passwords = state.object("redEnvelopePwds");
            if (!passwords.has(buyerId(call))) return new Reply(REFUSED, "请先设置红包密码", null);
            if (!ShopState.str(passwords, buyerId(call)).equals(call.param("payPassword"))) return new Reply(REFUSED, "红包密码错误", null);
            BigDecimal sum = call.param("redEnvelopeAmount") == null ? BigDecimal.ZERO : new BigDecimal(call.param("redEnvelopeAmount")).setScale(2, RoundingMode.HALF_UP);
            BigDecimal balance = money(buyer, "redPackageBalance");
            if (sum.signum() <= 0) return new Reply(REFUSED, "请选择红包支付金额", null);
            if (sum.compareTo(due) > 0) return new Reply(REFUSED, "超出支付金额", null);
            if (sum.compareTo(balance) > 0) return new Reply(REFUSED, "红包余额不足", null);
            buyer.addProperty("redPackageBalance", fmt(balance.subtract(sum)));
            redEnvelopeRecord(buyerId(call), sum.negate(), 5, "购物支付", ShopState.str(group.get(0), "pid"));
            payOrders(group, sum);
            return null;
        }
        if (method.equals("3")) {
            JsonObject card = state.find("bankCards", "pid", call.param("userBanksId"));
            if (card == null || !ShopState.BUYER.equals(ShopState.str(card, "ownerRole")) || !mine(call, card, "ownerId")) {
                return new Reply(REFUSED, "请选择一张银行卡", null);
            }
            state.sendSms(ShopState.str(buyer, "userName"));
            JsonObject vo = new JsonObject();
            vo.addProperty("ordersSn", call.param("ordersSn"));
            vo.addProperty("paymentMethodId", "3");
            vo.addProperty("ncountOrderId", state.newId("nc"));
            vo.addProperty("merOrderId", call.param("ordersSn"));
            JsonObject pending = new JsonObject();
            pending.addProperty("ordersSn", call.param("ordersSn"));
            pending.addProperty("buyerId", buyerId(call));
            quickPays.put(ShopState.str(vo, "ncountOrderId"), pending);
            JsonObject res = new JsonObject();
            res.add("payConfirmVo", vo);
            return res;
        }
        return new Reply(REFUSED, "不支持的支付方式", null);
    }

    /** BuyPayQuickRes: the SMS code sent for the quick payment ncountOrderId pays what is due. */
    private Object quickPayConfirm(Call call) {
        JsonObject pending = quickPays.get(call.param("ncountOrderId"));
        if (pending == null || !mine(call, pending, "buyerId")) return new Reply(REFUSED, "请先获取验证码", null);
        if (!state.useSms(ShopState.str(call.session.user, "userName"), call.param("smsCode"))) return new Reply(AccountRoutes.BAD_SMS, "验证码错误", null);
        quickPays.remove(call.param("ncountOrderId"));
        List<JsonObject> group = group(call, ShopState.str(pending, "ordersSn"));
        payOrders(group, due(group));
        return null;
    }

    /** Appends to redEnvelopeRecords, the record of every change of a red-package balance. */
    private void redEnvelopeRecord(String buyerId, BigDecimal amount, int type, String title, String orderId) {
        JsonObject r = new JsonObject();
        r.addProperty("pid", state.newId("re"));
        r.addProperty("buyerId", buyerId);
        r.addProperty("amount", (amount.signum() > 0 ? "+" : "") + fmt(amount));
        r.addProperty("type", type);
        r.addProperty("title", title);
        r.addProperty("createTime", now());
        r.addProperty("orderId", orderId);
        state.list("redEnvelopeRecords").add(r);
    }

    // ---- orders ------------------------------------------------------------------------------

    /** Seeded orders name their lines (productId, skuId, quantity): their prices and totals follow. */
    private void seed(JsonObject o) {
        if (o.has("amount")) return;
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject p = product(i);
            lines.add(line(p, sku(p, ShopState.str(i, "skuId")), i.get("quantity").getAsInt(), ShopState.str(i, "delayInsuranceServiceId")));
        }
        o.add("items", lines);
        String status = ShopState.str(o, "status");
        total(o, null);
        if (!status.equals("0") && !status.equals("10")) o.addProperty("amountPaid", ShopState.str(o, "amount"));
        long span = status.equals("0") ? 30 * MINUTE : status.equals("3") ? 10 * DAY : status.equals("6") ? 3 * DAY : 0;
        if (span > 0) o.addProperty("countdownDate", String.valueOf(System.currentTimeMillis() + span));
    }

    private Object orderPage(Call call, java.util.function.Predicate<JsonObject> filter) {
        JsonArray all = state.list("orders"), out = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (mine(call, o, "buyerId") && filter.test(o)) out.add(listed(call, o));
        }
        return ShopState.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 25));
    }

    /** BuyOrderRes: the order and the totals of its payment (ordersSn). */
    private JsonObject listed(Call call, JsonObject o) {
        JsonObject out = orderFields(o);
        JsonObject store = state.find("stores", "pid", ShopState.str(o, "storeId"));
        out.addProperty("name", ShopState.str(store, "name"));
        out.addProperty("merchantLogo", ShopState.str(store, "merchantLogo"));
        out.addProperty("businessId", ShopState.str(store, "businessId"));
        out.add("orderItemPagePoList", items(o));
        BigDecimal amount = BigDecimal.ZERO, paid = BigDecimal.ZERO, freight = BigDecimal.ZERO, fee = BigDecimal.ZERO;
        int quantity = 0;
        for (JsonObject g : group(call, ShopState.str(o, "ordersSn"))) {
            amount = amount.add(money(g, "amount"));
            paid = paid.add(money(g, "amountPaid"));
            freight = freight.add(money(g, "freight"));
            fee = fee.add(money(g, "delayInsuranceServiceFee"));
            quantity += g.get("quantity").getAsInt();
        }
        out.addProperty("totalAmount", fmt(amount));
        out.addProperty("totalAmountPaid", fmt(paid));
        out.addProperty("totalFreight", fmt(freight));
        out.addProperty("totalDelayInsuranceServiceFee", fmt(fee));
        out.addProperty("totalQuantity", String.valueOf(quantity));
        return out;
    }

    /** BuyOrderDetailRes: the order, its address, store, lines, parcels and its payment's totals. */
    private JsonObject detail(JsonObject o) {
        JsonObject out = orderFields(o);
        for (String f : new String[]{"paymentDate", "countdownDate", "memo", "price", "couponRecordSum"}) {
            if (o.has(f)) out.add(f, o.get(f));
        }
        out.add("delayInsuranceServiceFee", o.get("delayInsuranceServiceFee"));
        JsonObject address = state.find("receivers", "pid", ShopState.str(o, "receiverId"));
        if (address != null) {
            JsonObject a = receiver(address);
            for (String f : new String[]{"consignee", "phone", "provinceId", "provincename", "regionname", "areaname", "address"}) out.add(f, a.get(f));
        }
        out.add("storePo", store(ShopState.str(o, "storeId")));
        out.add("orderItemPoList", items(o));
        out.add("orderShippingPoList", parcels(o));
        BigDecimal amount = BigDecimal.ZERO, paid = BigDecimal.ZERO;
        for (JsonElement e : state.list("orders")) {
            JsonObject g = e.getAsJsonObject();
            if (!ShopState.str(g, "ordersSn").equals(ShopState.str(o, "ordersSn"))) continue;
            amount = amount.add(money(g, "amount"));
            paid = paid.add(money(g, "amountPaid"));
        }
        out.addProperty("totalAmount", fmt(amount));
        out.addProperty("totalAmountPaid", fmt(paid));
        return out;
    }

    private static JsonObject orderFields(JsonObject o) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"pid", "sn", "ordersSn", "storeId", "status", "refundStatus", "createdDate", "checkTime",
                "quantity", "amount", "amountPaid", "freight"}) {
            if (o.has(f)) out.add(f, o.get(f));
        }
        return out;
    }

    private JsonArray items(JsonObject o) {
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            i.addProperty("orderId", ShopState.str(o, "pid"));
            i.addProperty("ordersSn", ShopState.str(o, "ordersSn"));
            items.add(i);
        }
        return items;
    }

    /** BuyOrderDetailAddressRes: each parcel sent for the order, with its lines and the address. */
    private JsonArray parcels(JsonObject o) {
        JsonArray out = new JsonArray();
        if (!o.has("shippings")) return out;
        JsonObject address = state.find("receivers", "pid", ShopState.str(o, "receiverId"));
        for (JsonElement e : o.getAsJsonArray("shippings")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject parcel = new JsonObject();
            for (String f : new String[]{"pid", "createdDate", "deliveryCorp", "deliveryCorpTel", "trackingNo"}) parcel.add(f, s.get(f));
            if (address != null) {
                JsonObject a = receiver(address);
                for (String f : new String[]{"provinceId", "provincename", "regionname", "areaname", "address"}) parcel.add(f, a.get(f));
            }
            JsonArray lines = new JsonArray();
            int count = 0;
            for (JsonElement i : items(o)) {
                if (!s.getAsJsonArray("productIds").contains(i.getAsJsonObject().get("productId"))) continue;
                lines.add(i);
                count += i.getAsJsonObject().get("quantity").getAsInt();
            }
            parcel.add("orderShippingItemPoList", lines);
            parcel.addProperty("totalCount", String.valueOf(count));
            out.add(parcel);
        }
        return out;
    }

    private JsonObject order(Call call, String pid) {
        return mineIn("orders", call, pid);
    }

    /** Applies an operation to the buyer's order pid when it is in the state it needs. */
    private Object operate(Call call, String needs, java.util.function.Consumer<JsonObject> change) {
        JsonObject o = order(call, call.param("pid"));
        if (o == null) return new Reply(NOT_FOUND, "订单不存在", null);
        if (!needs.equals(ShopState.str(o, "status"))) return new Reply(REFUSED, "订单当前状态不能进行此操作", null);
        change.accept(o);
        return null;
    }

    /** Cancels the unpaid orders of a payment; what they took is given back, a red-package part refunded. */
    private Object cancel(Call call) {
        List<JsonObject> group = group(call, call.param("ordersSn"));
        if (group.isEmpty()) return new Reply(NOT_FOUND, "订单不存在", null);
        for (JsonObject o : group) {
            if (!"0".equals(ShopState.str(o, "status"))) return new Reply(REFUSED, "订单当前状态不能取消", null);
        }
        for (JsonObject o : group) {
            o.addProperty("status", "10");
            o.remove("countdownDate");
            settle(o, -1);
            BigDecimal paid = money(o, "amountPaid");
            if (paid.signum() > 0) {
                JsonObject buyer = call.session.user;
                buyer.addProperty("redPackageBalance", fmt(money(buyer, "redPackageBalance").add(paid)));
                redEnvelopeRecord(buyerId(call), paid, 6, "订单取消退款", ShopState.str(o, "pid"));
                o.addProperty("amountPaid", "0.00");
            }
        }
        return null;
    }

    // ---- addresses ---------------------------------------------------------------------------

    /** BuyAddressChildRes: the address with its province and city, found from its district (areaId). */
    private JsonObject receiver(JsonObject a) {
        JsonObject out = a.deepCopy();
        out.remove("buyerId");
        List<JsonObject> path = areaPath(state.list("areas"), ShopState.str(a, "areaId"));
        if (path != null) {
            out.addProperty("provinceId", ShopState.str(path.get(0), "criCode"));
            out.addProperty("provincename", ShopState.str(path.get(0), "criName"));
            if (path.size() > 2) out.addProperty("regionname", ShopState.str(path.get(1), "criName"));
        }
        return out;
    }

    /** The chosen address (receiverId) of the buyer, else the buyer's default one, or null. */
    private JsonObject receiverFor(Call call) {
        JsonObject chosen = mineIn("receivers", call, call.param("receiverId"));
        if (chosen != null) return chosen;
        for (JsonElement e : state.list("receivers")) {
            JsonObject a = e.getAsJsonObject();
            if (mine(call, a, "buyerId") && a.has("isdefault") && a.get("isdefault").getAsBoolean()) return a;
        }
        return null;
    }

    /** Adds an address, or changes the fields given of the buyer's address pid; one default at most. */
    private Object saveReceiver(Call call) {
        JsonObject body = call.json == null ? new JsonObject() : call.json;
        JsonObject a;
        if (call.param("pid") != null) {
            a = mineIn("receivers", call, call.param("pid"));
            if (a == null) return new Reply(NOT_FOUND, "地址不存在", null);
            a = a.deepCopy();
        } else {
            a = new JsonObject();
            a.addProperty("pid", state.newId("r"));
            a.addProperty("buyerId", buyerId(call));
        }
        for (String f : new String[]{"consignee", "phone", "areaId", "areaname", "address", "isdefault"}) {
            if (body.has(f) && !body.get(f).isJsonNull()) a.add(f, body.get(f));
        }
        String phone = ShopState.str(a, "phone");
        if (ShopState.str(a, "consignee") == null || ShopState.str(a, "consignee").trim().isEmpty()) return new Reply(REFUSED, "请输入收货人姓名", null);
        if (phone == null || !phone.matches("1\\d{10}")) return new Reply(REFUSED, "手机号码不正确", null);
        List<JsonObject> path = areaPath(state.list("areas"), ShopState.str(a, "areaId"));
        if (path == null || path.size() < 2) return new Reply(REFUSED, "请选择省，市，区", null);
        if (ShopState.str(a, "address") == null || ShopState.str(a, "address").trim().isEmpty()) return new Reply(REFUSED, "请输入详细地址", null);
        boolean isDefault = a.has("isdefault") && a.get("isdefault").getAsBoolean();
        JsonArray all = state.list("receivers");
        for (int i = 0; i < all.size(); i++) {
            JsonObject other = all.get(i).getAsJsonObject();
            if (ShopState.str(other, "pid").equals(ShopState.str(a, "pid"))) {
                all.set(i, a);
            } else if (isDefault && mine(call, other, "buyerId")) {
                other.addProperty("isdefault", false);
            }
        }
        if (!all.contains(a)) all.add(a);
        return null;
    }

    /** The areas from the province down to the one with this code, or null. */
    private static List<JsonObject> areaPath(JsonArray areas, String code) {
        if (code == null) return null;
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject();
            List<JsonObject> below = code.equals(ShopState.str(a, "criCode")) ? new ArrayList<>()
                    : a.has("children") ? areaPath(a.getAsJsonArray("children"), code) : null;
            if (below != null) {
                below.add(0, a);
                return below;
            }
        }
        return null;
    }

    // ---- products ----------------------------------------------------------------------------

    private JsonObject product(JsonObject line) {
        return state.find("products", "pid", ShopState.str(line, "productId"));
    }

    private static JsonObject sku(JsonObject p, String skuId) {
        if (skuId == null) return null;
        for (JsonElement k : p.getAsJsonArray("skus")) {
            if (skuId.equals(ShopState.str(k.getAsJsonObject(), "pid"))) return k.getAsJsonObject();
        }
        return null;
    }

    /** The stock of a cart item's or line's sku (of its product's first sku while none is chosen). */
    private int stock(JsonObject line) {
        JsonObject p = product(line);
        JsonObject sku = sku(p, ShopState.str(line, "skuId"));
        return (sku != null ? sku : p.getAsJsonArray("skus").get(0).getAsJsonObject()).get("stock").getAsInt();
    }

    /** A sku's spec values (ProductSpecChildRes as a JSON string): its own, else its name. */
    private static String specValues(JsonObject sku) {
        if (sku.has("specificationvalues")) return ShopState.str(sku, "specificationvalues");
        JsonArray values = new JsonArray();
        JsonObject v = new JsonObject();
        v.addProperty("id", ShopState.str(sku, "pid"));
        v.addProperty("value", ShopState.str(sku, "name"));
        values.add(v);
        return values.toString();
    }

    /** ProductSkuRes. */
    private static JsonObject skuPo(JsonObject sku) {
        JsonObject o = new JsonObject();
        o.addProperty("pid", ShopState.str(sku, "pid"));
        o.addProperty("specificationvalues", specValues(sku));
        o.addProperty("stock", ShopState.str(sku, "stock"));
        o.addProperty("price", ShopState.str(sku, "price"));
        if (sku.has("imgUrl")) o.add("imgUrl", sku.get("imgUrl"));
        return o;
    }

    /** ProductTicketSkuRes: a sku of a coupon product at its coupon price. */
    private static JsonObject couponSku(JsonObject p, JsonObject sku) {
        JsonObject o = skuPo(sku);
        JsonObject c = couponOf(p, sku);
        o.addProperty("couponPrice", c == null ? null : money(c, "couponPrice").doubleValue());
        o.addProperty("originalPrice", new BigDecimal(ShopState.str(sku, "price")).doubleValue());
        o.addProperty("buyRedEnvelope", c == null ? null : ShopState.str(c, "buyRedEnvelope"));
        return o;
    }

    /** ProductCouponRes of one sku of a coupon product: its price less the product's interpolation. */
    private static JsonObject couponOf(JsonObject p, JsonObject sku) {
        if (!p.has("productCoupon")) return null;
        JsonObject c = p.getAsJsonObject("productCoupon").deepCopy();
        BigDecimal price = new BigDecimal(ShopState.str(sku, "price"));
        c.addProperty("originalPrice", fmt(price));
        c.addProperty("couponPrice", fmt(price.subtract(money(c, "interpolation"))));
        return c;
    }

    /** ProductDetailRes as the cart shows it: on sale, its sku choices as one spec group (those in stock offered). */
    private JsonObject productPo(JsonObject p) {
        JsonObject o = state.product(p);
        o.addProperty("isMarketable", "1");
        JsonArray entries = new JsonArray();
        for (JsonElement k : p.getAsJsonArray("skus")) {
            for (JsonElement v : JsonParser.parseString(specValues(k.getAsJsonObject())).getAsJsonArray()) {
                v.getAsJsonObject().addProperty("selected", k.getAsJsonObject().get("stock").getAsInt() > 0);
                entries.add(v);
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("name", "规格");
        group.add("entries", entries);
        JsonArray groups = new JsonArray();
        groups.add(group);
        if (!o.has("specificationitems")) o.addProperty("specificationitems", groups.toString());
        return o;
    }

    /** ProductExtensionRes: the delay insurance services offered with a product. */
    private JsonArray services(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.list("delayInsuranceServices")) {
            if (ShopState.str(p, "pid").equals(ShopState.str(e.getAsJsonObject(), "productId"))) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                s.remove("productId");
                out.add(s);
            }
        }
        return out;
    }

    /** BuyStoreRes. */
    private JsonObject store(String storeId) {
        JsonObject s = state.find("stores", "pid", storeId);
        JsonObject o = new JsonObject();
        o.addProperty("pid", storeId);
        o.addProperty("name", s == null ? null : ShopState.str(s, "name"));
        o.addProperty("merchantLogo", s == null ? null : ShopState.str(s, "merchantLogo"));
        return o;
    }

    // ---- helpers -----------------------------------------------------------------------------

    private String buyerId(Call call) {
        return ShopState.str(call.session.user, "pid");
    }

    private boolean mine(Call call, JsonObject o, String field) {
        return buyerId(call).equals(ShopState.str(o, field));
    }

    /** The record pid of a list when it belongs to the calling buyer, else null. */
    private JsonObject mineIn(String list, Call call, String pid) {
        JsonObject o = state.find(list, "pid", pid);
        return o != null && mine(call, o, "buyerId") ? o : null;
    }

    private static boolean same(JsonObject a, String field, String value) {
        String v = ShopState.str(a, field);
        return v == null ? value == null || value.isEmpty() : v.equals(value);
    }

    private static boolean same(JsonObject a, String field, JsonObject b, String bField) {
        return same(a, field, ShopState.str(b, bField));
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        if (joined == null) return ids;
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private static String now() {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date());
    }

    private static int serials;

    /** A new order number: the date and a running count. */
    private static synchronized String serial() {
        return new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(new Date()) + String.format("%04d", ++serials);
    }

    /** Whether a date lies in a time cycle of the order filter: the last 1, 3, 6 months, or "7" before those. */
    private static boolean inCycle(String date, String cycle) {
        if (cycle == null || cycle.isEmpty()) return true;
        try {
            long age = System.currentTimeMillis() - new SimpleDateFormat(DATE, Locale.CHINA).parse(date).getTime();
            int months = Integer.parseInt(cycle);
            return months == 7 ? age > 6 * 30 * DAY : age <= months * 30 * DAY;
        } catch (ParseException | NumberFormatException e) {
            return false;
        }
    }
}
