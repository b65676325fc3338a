/*
 * Holds per-account store settings: the base SettingManager is keyed by the logged-in store's
 * account id, so Store.getAccount must be set before construction. The auto-login flag is kept
 * through LoginInfoManager and the receive flag in storageManager.
 */
package com.welvidor.app.store.manager;

import com.welvidor.app.base.Base;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.common.manager.SettingManager;
import com.welvidor.app.store.Store;

public class StoreSettingManager extends SettingManager {

    /**
     * 接受消息
     */
    private final String STORE_TYPE_RECEIVE = "STORE_TYPE_RECEIVE";

    public StoreSettingManager() {
        super(Store.getAccount().getMerchantInfo().getAccountId());
    }

    /**
     * Writes the flipped flag, then reads it back to return the new value.
     */
    public boolean toggleAutoLogin() {
        new LoginInfoManager(Base.getContext()).updateLogin(type, 1, !getAutoLogin());
        return getAutoLogin();
    }

    public boolean getAutoLogin() {
        return new LoginInfoManager(Base.getContext()).getLoginByAccount(type, 1).isAutoLogin();
    }

    public void toggleReceive() {
        storageManager.setData(STORE_TYPE_RECEIVE, !getReceive());
    }

    /**
     * Receiving defaults to true until it is toggled.
     */
    public boolean getReceive() {
        return storageManager.getBooleanData(STORE_TYPE_RECEIVE, true);
    }

}
