/*
 * Caches the signed-in promoter's login response in one static field shared by the whole process.
 * Each getter reads that field and returns null until setLoginInfo stores a value. exitLogin ends
 * a session in a fixed order: it posts BaseExitEvent, empties the cache, optionally clears the
 * saved login, exits the global token, opens the main screen, and finally posts
 * SaleExitSuccessEvent.
 */
package com.welvidor.app.sale;

import android.content.Context;

import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.sale.data.res.SaleDataRes;
import com.welvidor.app.sale.data.res.SaleLoginRes;
import com.welvidor.app.sale.data.res.SaleRes;
import com.welvidor.app.sale.event.SaleExitSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息缓存
 */
public class Sale {

    /**
     * Null means logged out; every static method here reads or writes this one field.
     */
    private static SaleLoginRes loginRes;

    /**
     * 获取账户
     */
    public static SaleRes getAccount() {
        if (loginRes == null) {
            return null;
        }
        return loginRes.getPromoterInfo();
    }

    /**
     * 获取登录信息
     */
    public static SaleLoginRes getLoginInfo() {
        return loginRes;
    }

    /**
     * 获取商家全部信息
     */
    public static SaleDataRes getInfo() {
        if (loginRes == null) {
            return null;
        }
        // Returns the merchant extension nested under the promoter info, or null when no login is
        // cached.
        return loginRes.getPromoterInfo().getMerchantExtend();
    }

    /**
     * 设置登录信息
     */
    public static void setLoginInfo(SaleLoginRes loginInfo) {
        loginRes = loginInfo;
    }



    /**
     * 加载菊花
     */
    public static DialogManager getDialogManager(Context context){
        // Builds a new DialogManager on every call, tinted with the sale module's main color.
        return new DialogManager(context, R.color.col_sale_main);
    }

    /**
     * 是否登录状态
     */
    public static boolean isLogin() {
        return loginRes != null;
    }

    /**
     * 退出登录
     */
    public static void exitLogin(Context context, boolean isClear) {
        //退出其他Activity
        EventBus.getDefault().post(new BaseExitEvent());
        //清空缓存
        setLoginInfo(null);
        // The in-memory cache is already null at this point, so isLogin reports false either way;
        // only the saved login depends on isClear.
        if (isClear) {
            new LoginInfoManager(context).clearCurrentLogin(2);
        }
        //退出全局Token
        Common.exitToken(false);
        //跳转到首页
        Common.startMain(context);
        //消息通知
        EventBus.getDefault().post(new SaleExitSuccessEvent());
    }

}
