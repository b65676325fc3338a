/*
 * Keeps the logged-in buyer session in one static field and routes every login state change
 * through it. login stores the token in Common, caches the response, saves the credentials and
 * then posts BuyLoginSuccessEvent. exitLogin posts BaseExitEvent, clears the cache and tokens,
 * returns to the main screen and posts BuyExitSuccessEvent. The isLogin variants answer from the
 * cache when it is set, and otherwise hand the check to a new BuyLoginManager.
 */
package com.welvidor.app.buy;

import android.content.Context;

import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.buy.data.res.BuyLoginRes;
import com.welvidor.app.buy.data.res.BuyRes;
import com.welvidor.app.buy.event.BuyExitSuccessEvent;
import com.welvidor.app.buy.event.BuyLoginSuccessEvent;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.LoginInfoManager;

import org.greenrobot.eventbus.EventBus;

public class Buy {
    /**
     * Null means logged out, and every method below tests it before reading it.
     */
    private static BuyLoginRes buyLoginRes;

    public static BuyRes getAccount() {
        if (buyLoginRes == null) return null;
        return buyLoginRes.getBuyerInfo();
    }

    public static void setLoginInfo(BuyLoginRes loginInfo) {
        buyLoginRes = loginInfo;
    }

    public static DialogManager getDialogManager(Context context) {
        return new DialogManager(context, R.color.col_buy_main);
    }

    public static void isLogin(Context context, BuyLoginManager.OnBuyLoginManagerListener listener) {
        // A cached session calls onSuccess at once, on the calling thread, before any manager is
        // created.
        if (buyLoginRes != null) {
            listener.onSuccess();
            return;
        }
        BuyLoginManager manager = new BuyLoginManager(context);
        manager.setOnBuyLoginManagerListener(listener);
        manager.check(0);
    }

    public static void isLoginNotPage(Context context, BuyLoginManager.OnBuyLoginManagerListener listener) {
        // Unlike isLogin, a cached session returns here without calling the listener at all.
        if (buyLoginRes != null) {
            return;
        }
        BuyLoginManager manager = new BuyLoginManager(context);
        manager.setOnBuyLoginManagerListener(listener);
        manager.checkNotPage(0);
    }

    public static boolean isLogin() {
        return buyLoginRes != null;
    }

    public static boolean isOwn(String id) {
        // isLogin() short-circuits the &&, so getAccount() is never reached when the session is
        // null.
        if (isLogin() && getAccount().getPid().equals(id)) return true;
        return false;
    }

    /**
     * 登录
     */
    public static void login(LoginInfoManager loginManager, String account, String pwd, BuyLoginRes data) {
        // The token and the cached session are set before the event is posted, so subscribers
        // already see the new login.
        Common.setBuyToken(data.getBuyerInfo().getPid(), data.getTokenInfo());
        setLoginInfo(data);
        loginManager.saveBuy(data.getBuyerInfo().getAccountId(), account, pwd);
        EventBus.getDefault().post(new BuyLoginSuccessEvent());
    }

    /**
     * 退出
     *
     * @param context
     * @param isAll   为 true 时同时清除保存的登录信息
     */
    public static void exitLogin(Context context, boolean isAll) {
        // Posted before the session is cleared, so subscribers that run during the post can still
        // read the account.
        EventBus.getDefault().post(new BaseExitEvent());
        setLoginInfo(null);
        if (isAll) {
            new LoginInfoManager(context).clearCurrentLogin(0);
        }
        // The buy token goes too: a promoter's or merchant's logout later falls back to a buy token
        // that is still held (Common.exitToken(false)) and would read this cleared account.
        Common.setBuyToken(null, null);
        Common.exitToken(true);
        Common.startMain(context);
        // Posted last, after the tokens are cleared and the main screen has been started.
        EventBus.getDefault().post(new BuyExitSuccessEvent());
    }
}
