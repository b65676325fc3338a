/*
 * Holds the logged-in store account in a static field and exposes its parts. setLoginInfo fills
 * the field after login, and exitLogin clears it.
 */
package com.welvidor.app.store;

import android.content.Context;

import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.store.data.res.StoreDataRes;
import com.welvidor.app.store.data.res.StoreEnterRes;
import com.welvidor.app.store.data.res.StoreLoginRes;
import com.welvidor.app.store.data.res.StoreRes;
import com.welvidor.app.store.event.StoreExitSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：商家相关信息，可开放给外界使用
 */
public class Store {

    private static StoreLoginRes storeLoginRes;

    /**
     * 获取基本信息
     */
    public static StoreRes getStore() {
        // Only this getter handles a missing login. getStoreEnter and getStoreData read the
        // account directly, so setLoginInfo must have been given a non-null value first.
        if (storeLoginRes == null) return null;
        return storeLoginRes.getMerchantInfo();
    }

    /**
     * 获取入驻信息
     */
    public static StoreEnterRes getStoreEnter() {
        return storeLoginRes.getMerchantInfo().getStore();
    }

    /**
     * 获取店铺信息
     */
    public static StoreDataRes getStoreData() {
        return storeLoginRes.getMerchantInfo().getMerchantExtend();
    }

    /**
     * 获取账号信息
     */
    public static StoreLoginRes getAccount() {
        return storeLoginRes;
    }

    public static void setLoginInfo(StoreLoginRes loginInfo) {
        storeLoginRes = loginInfo;
    }

    /**
     * 获取私有对话框
     */
    public static DialogManager getDialogManager(Context context) {
        return new DialogManager(context, R.color.col_store_main);
    }

    /**
     * 完全退出登录
     */
    public static void exitLogin(Context context, boolean isClearInfo) {
        // The steps run in order: notify listeners of the exit, drop the account, optionally clear
        // the saved login, clear the token, and return to the main screen. StoreExitSuccessEvent
        // is posted last, so UserService reads the token state after exitToken has run.
        EventBus.getDefault().post(new BaseExitEvent());
        Store.setLoginInfo(null);
        if (isClearInfo) {
            new LoginInfoManager(context).clearCurrentLogin(1);
        }
        Common.exitToken(false);
        Common.startMain(context);
        EventBus.getDefault().post(new StoreExitSuccessEvent());
    }

}
