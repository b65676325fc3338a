/*
 * Holds the process-wide session as static state: one access token and user id for each role
 * (buyer, store, promoter), the role currently in use, the API base address, the instant-messaging
 * id and a one-shot notification payload. Setting a role's token makes that role current and
 * writes its number to the APP storage under TYPE_TOKEN, which isTokenNormal later compares with
 * memory. getToken reads the token of whichever role is current. init must run before anything
 * reads the base address, and exitToken moves the session back to the buyer role or to no role.
 */
package com.welvidor.app.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvidor.app.base.manager.StorageManager;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.LogUtil;
import com.welvidor.app.common.config.ProjectConfig;
import com.welvidor.app.common.data.res.TokenRes;

/**
 * 公共类
 *
 */
public class Common {

    public static void setNotifyData(String notifyData) {
        Common.notifyData = notifyData;
    }

    /**
     * The payload can be read only once. The value is returned and the field is cleared, so a
     * second call without a new setNotifyData returns null.
     */
    public static String getNotifyData() {
        String data = notifyData;
        notifyData = null;
        return data;
    }

    /**
     * token
     */
    private static TokenRes buyToken;
    /**
     * Tokens of every role are kept side by side. Switching the current role does not clear the
     * others, which lets exitToken fall back to the buyer.
     */
    private static TokenRes saleToken;
    private static TokenRes storeToken;
    private static String buyId;
    private static String storeId;
    private static String saleId;

    /**
     * BASE_URL
     */
    private static String mHeader;

    /**
     * TYPE_TOKEN
     */
    public static final String TYPE_TOKEN = "TYPE_TOKEN";

    /**
     * 没有Token
     */
    public static final int TOKEN_NOT = 0;

    /**
     * 买家Token
     */
    public static final int TOKEN_BUY = 1;

    /**
     * 商家Token
     */
    public static final int TOKEN_STORE = 2;

    /**
     * 推客Token
     */
    public static final int TOKEN_SALE = 3;

    /**
     * Token的类型
     */
    private static int typeToke;

    private static String notifyData;    //存储通知数据

    private static String userId;

    private static String imId;     //即时通讯id

    /**
     * Url copies this value into its own HEADER when that class loads, so init has to run before
     * Url is first used, or its addresses start with null.
     */
    public static void init(String header) {
        mHeader = header;
    }

    public static String getHeader() {
        return mHeader;
    }

    /**
     * For example, after setStoreToken the current type is 2 and the store token's access token is
     * returned. With no current role, a missing token or an empty access token, the result is
     * null.
     */
    public static String getToken() {
        TokenRes tokenRes = null;
        switch (typeToke) {
            case TOKEN_BUY:
                tokenRes = buyToken;
                break;
            case TOKEN_STORE:
                tokenRes = storeToken;
                break;
            case TOKEN_SALE:
                tokenRes = saleToken;
                break;
        }
        if (tokenRes == null || TextUtils.isEmpty(tokenRes.getAccesstoken()))
            return null;
        return tokenRes.getAccesstoken();
    }

    /**
     * Each setter stores the role's token and id, makes that id the shared userId and switches the
     * current role, so the setter called last decides the role.
     */
    public static void setBuyToken(String userId, TokenRes buyToken) {
        Common.buyToken = buyToken;
        Common.userId = userId;
        buyId = userId;
        updateTypeToken(TOKEN_BUY);
    }

    public static void setStoreToken(String userId, TokenRes storeToken) {
        Common.storeToken = storeToken;
        Common.userId = userId;
        storeId = userId;
        updateTypeToken(TOKEN_STORE);
    }

    public static void setSaleToken(String userId, TokenRes saleToken) {
        Common.saleToken = saleToken;
        Common.userId = userId;
        saleId = userId;
        updateTypeToken(TOKEN_SALE);
    }

    /**
     * imId is always cleared. With exitFlag true the session drops to no role. Otherwise it falls
     * back to the buyer when a buyer token exists, so leaving the store role sets userId back to
     * buyId. The stored tokens themselves are kept.
     */
    public static void exitToken(boolean exitFlag) {
        imId = null;
        if (exitFlag) {
            updateTypeToken(TOKEN_NOT);
            userId = null;
        } else {
            if (buyToken == null) {
                updateTypeToken(TOKEN_NOT);
                userId = null;
            } else {
                updateTypeToken(TOKEN_BUY);
                userId = buyId;
            }
        }
    }

    /**
     * Writing the type to storage on every change is what lets isTokenNormal and getTypeTokenData
     * see the latest role.
     */
    private static void updateTypeToken(int type) {
        typeToke = type;
        StorageManager storageManager = new StorageManager("APP");
        storageManager.setData(TYPE_TOKEN, typeToke);
    }

    //判断Token和存储的数据是否一致
    public static boolean isTokenNormal() {
        StorageManager storageManager = new StorageManager("APP");
        return storageManager.getIntegerData(Common.TYPE_TOKEN, Common.TOKEN_NOT) == typeToke;
    }

    //获取当前Token类型
    public static int getTypeToken() {
        return typeToke;
    }

    //获取数据的Token类型
    public static int getTypeTokenData() {
        StorageManager storageManager = new StorageManager("APP");
        return storageManager.getIntegerData(Common.TYPE_TOKEN, Common.TOKEN_NOT);
    }

    //是否是测试环境
    public static boolean isTest() {
        return ProjectConfig.isTest();
    }

    /**
     * Only two package names start an activity, and any other package does nothing.
     * FLAG_ACTIVITY_NEW_TASK is required because the context passed in may not be an activity.
     */
    public static void startMain(Context context) {
        LogUtil.e("包名", AppUtil.getPackageName() + "---");
        if (AppUtil.getPackageName().equals("com.welvidor.app")) {
            Intent mainIntent = new Intent();
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.setClassName(context, "com.welvidor.app.view.activity.MainActivity");
            context.startActivity(mainIntent);
        } else if (AppUtil.getPackageName().equals("com.welvidor.app.business")) {
            Intent mainIntent = new Intent();
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.setClassName(context, "com.welvidor.app.store.view.activity.StoreLoginActivity");
            context.startActivity(mainIntent);
        }
    }

    public static String getImId() {
        return imId;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setImId(String imId) {
        Common.imId = imId;
    }

    /**
     * Returns the id saved for a role whether or not that role is current. TOKEN_NOT, or any
     * number other than 1, 2 or 3, gives null.
     */
    public static String getUserIdByType(int type) {
        switch (type) {
            case TOKEN_BUY:
                return buyId;
            case TOKEN_STORE:
                return storeId;
            case TOKEN_SALE:
                return saleId;
        }
        return null;
    }
}
