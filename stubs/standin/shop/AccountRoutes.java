// Part of the shop API stand-in (see ShopServer): SMS codes, and register, login and logout, and account
// security (phone check, password reset, phone change, cancellation) of the three roles (buyer,
// promoter "sale", merchant "store").
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.shop.ShopServer.Reply;
import standin.shop.ShopState.Session;

/**
 * Registers, on the given ShopServer, one SMS-code path and, for each of the three roles, paths to
 * register, log in and out, check a phone by its SMS code, reset a password, change the phone and
 * cancel the account, all working on the role's user list in ShopState. Registering stores the
 * password as given and logs the new user straight in. The check path only compares the code;
 * resetPwd then consumes it through useSms. Reset, phone change and cancellation each call
 * state.logout for the user. loginRes builds every login reply; a promoter or merchant login whose
 * auditState is missing, "0" or "2" returns an error Reply that still carries that data.
 */
class AccountRoutes {

    static final int BAD_LOGIN = 10001, BAD_SMS = 10002, BAD_PHONE = 10003, TAKEN = 10004, NO_USER = 10005;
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

        // role, its account paths, id prefix, its account-security paths
        String[][] roles = {
                {ShopState.BUYER, "/mbuyer/buyer/", "sb", "/mbuyer/common/"},
                {ShopState.PROMOTER, "/mpromoter/promoter/", "sp", "/mpromoter/common/"},
                {ShopState.MERCHANT, "/mstore/merchant/", "m", "/mstore/merchant/"}};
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

            // Account security. The check of a phone by its SMS code (before a password reset, also
            // when logged out, or a phone change) leaves the code for the step that follows.
            server.on(r[3] + "check/userName", call -> {
                String phone = call.param("userName");
                if (state.find(role, "userName", phone) == null) return new Reply(NO_USER, "该手机号未注册", null);
                String code = call.param("smsCode");
                if (code == null || !code.equals(state.smsCode(phone))) return new Reply(BAD_SMS, "验证码错误", null);
                return null;
            });
            // The new password, with the code the check accepted; the user's tokens go stale.
            server.on(r[3] + "resetPwd", call -> {
                String phone = call.param("userName"), password = call.param("password");
                JsonObject user = state.find(role, "userName", phone);
                if (user == null) return new Reply(NO_USER, "该手机号未注册", null);
                if (password == null || password.isEmpty()) return new Reply(BAD_LOGIN, "请填写密码", null);
                if (!password.equals(call.param("confirmPassword"))) return new Reply(BAD_LOGIN, "两次输入的密码不一致", null);
                if (!state.useSms(phone, call.param("smsCode") != null ? call.param("smsCode") : call.param("smscode"))) {
                    return new Reply(BAD_SMS, "验证码错误", null);
                }
                user.addProperty("password", password);
                state.logout(role, user);
                return null;
            });
            // The logged-in user's new phone, with the code sent to it; its tokens go stale.
            server.on(r[3] + "change/userName", role, call -> {
                String phone = call.param("userName");
                if (phone == null || !phone.matches("1\\d{10}")) return new Reply(BAD_PHONE, "手机号码不正确", null);
                if (state.find(role, "userName", phone) != null) return new Reply(TAKEN, "该手机号已注册", null);
                if (!state.useSms(phone, call.param("smsCode"))) return new Reply(BAD_SMS, "验证码错误", null);
                call.session.user.addProperty("userName", phone);
                state.logout(role, call.session.user);
                return null;
            });
            // Removes the logged-in user: its login fails from then on, and its phone may register again.
            server.on(r[1] + "cancelAccount", role, call -> {
                state.list(role).remove(call.session.user);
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
