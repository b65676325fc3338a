// Part of the shop API stand-in (see ShopServer): SMS codes, and register, login and logout of the
// three roles (buyer, promoter "sale", merchant "store").
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.shop.ShopServer.Reply;
import standin.shop.ShopState.Session;

class AccountRoutes {

    static final int BAD_LOGIN = 10001, BAD_SMS = 10002, BAD_PHONE = 10003, TAKEN = 10004;
    /** Codes of a promoter / merchant login by the state of its application (auditState). */
    static final int IN_REVIEW = 10013, REJECTED = 10014, NO_INFO = 10032;

    static void register(ShopServer server) {
        ShopState state = server.getState();

        server.on("/pubapi/smscode", call -> {
            String phone = call.param("userName");
            if (phone == null || !phone.matches("1\\d{10}")) return new Reply(BAD_PHONE, "手机号码不正确", null);
            state.sendSms(phone);
            return null;
        });

        String[][] roles = {
                {ShopState.BUYER, "/mbuyer/buyer/", "sb"},
                {ShopState.PROMOTER, "/mpromoter/promoter/", "sp"},
                {ShopState.MERCHANT, "/mstore/merchant/", "m"}};
        for (String[] r : roles) {
            String role = r[0];
            server.on(r[1] + "register", call -> {
                String phone = call.param("userName"), password = call.param("password");
                if (phone == null || password == null || password.isEmpty()) return new Reply(BAD_LOGIN, "请填写手机号和密码", null);
                if (state.find(role, "userName", phone) != null) return new Reply(TAKEN, "该手机号已注册", null);
                if (!state.useSms(phone, call.param("smsCode"))) return new Reply(BAD_SMS, "验证码错误", null);
                JsonObject user = new JsonObject();
                user.addProperty("pid", state.newId(r[2]));
                user.addProperty("accountId", state.newId(""));
                user.addProperty("userName", phone);
                user.addProperty("password", password);
                user.addProperty("nickname", "");
                user.addProperty("headpic", "");
                user.addProperty("sex", "3");
                user.addProperty("signature", "");
                if (!role.equals(ShopState.BUYER)) user.add("merchantExtend", new JsonObject());
                state.list(role).add(user);
                return loginRes(state, role, user, state.login(role, user));
            });
            server.on(r[1] + "login/userName", call -> {
                JsonObject user = state.find(role, "userName", call.param("userName"));
                if (user == null || !ShopState.str(user, "password").equals(call.param("password"))) {
                    return new Reply(BAD_LOGIN, "账号或密码错误", null);
                }
                JsonObject data = loginRes(state, role, user, state.login(role, user));
                if (role.equals(ShopState.BUYER)) return data;
                String audit = ShopState.str(user, "auditState");
                if (audit == null) return new Reply(NO_INFO, "请完善资料", data);
                if (audit.equals("0")) return new Reply(IN_REVIEW, "资料正在审核中", data);
                if (audit.equals("2")) return new Reply(REJECTED, "资料审核未通过", data);
                return data;
            });
            server.on(r[1] + "loginOut", role, call -> {
                state.logout(role, call.session.user);
                return null;
            });
        }
    }

    /** BuyLoginRes, SaleLoginRes or StoreLoginRes. */
    static JsonObject loginRes(ShopState state, String role, JsonObject user, Session session) {
        JsonObject o = new JsonObject();
        o.add("tokenInfo", ShopState.tokenInfo(session));
        if (role.equals(ShopState.BUYER)) {
            o.add("buyerInfo", ShopState.user(user));
            return o;
        }
        JsonObject audit = new JsonObject();
        audit.addProperty("auditState", ShopState.str(user, "auditState"));
        audit.add("sysAuditResult", user.has("auditResult") ? user.get("auditResult") : new JsonArray());
        o.add("auditMerchantRecordVdo", audit);
        if (role.equals(ShopState.PROMOTER)) {
            o.add("promoterInfo", ShopState.user(user));
            JsonArray own = state.opusOf("authorId", ShopState.str(user, "pid"));
            JsonArray preview = new JsonArray();
            for (int i = own.size() - 1; i >= 0 && preview.size() < 5; i--) preview.add(state.opus(own.get(i).getAsJsonObject()));
            o.addProperty("opusNum", String.valueOf(own.size()));
            o.add("opusInfo", preview);
            if (user.has("incom")) {
                JsonObject income = new JsonObject();
                income.add("incom", user.get("incom"));
                o.add("incomPo", income);
            }
        } else {
            JsonObject info = ShopState.user(user);
            JsonObject store = state.find("stores", "pid", ShopState.str(user, "storeId"));
            if (store != null) info.add("store", store.deepCopy());
            o.add("merchantInfo", info);
            o.add("sysMerchantFunctionList", user.has("powers") ? user.get("powers") : new JsonArray());
        }
        return o;
    }
}
