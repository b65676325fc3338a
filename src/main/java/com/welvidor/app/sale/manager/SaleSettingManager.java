/*
 * Stores this account's sale-side preferences: message receiving, voice, vibration, chosen voice
 * and red-notice flag, each kept under a fixed key in the inherited storage manager. The
 * auto-login flag is kept apart, in the shared login records. Each toggle method reads the current
 * value through its getter and writes back the opposite. Nothing is cached here, so every getter
 * reads storage again.
 */
package com.welvidor.app.sale.manager;

import com.google.gson.Gson;
import com.welvidor.app.base.Base;
import com.welvidor.app.common.data.bean.VoiceBean;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.common.manager.SettingManager;
import com.welvidor.app.sale.Sale;

public class SaleSettingManager extends SettingManager {
    private final String SALE_TYPE_RECEIVE = "SALE_TYPE_RECEIVE";
    private final String SALE_TYPE_VOICE = "SALE_TYPE_VOICE";
    private final String SALE_TYPE_VIBRATE = "SALE_TYPE_VIBRATE";
    private final String SALE_TYPE_VOICE_NAME = "SALE_TYPE_VOICE_NAME";
    private final String SALE_TYPE_VOICE_BEAN = "SALE_TYPE_VOICE_BEAN";
    private final String SALE_TYPE_IS_NOTICE_RED = "SALE_TYPE_IS_NOTICE_RED";

    public SaleSettingManager() {
        // Settings are scoped by the current account id, so Sale.getAccount() must return an
        // account before this manager is built; a null account fails here.
        super(Sale.getAccount().getAccountId());
    }

    public boolean toggleAutoLogin() {
        // Flips the login record's flag for the inherited type and the fixed value 2, then reads
        // the record again, so the caller gets the stored result rather than a locally computed
        // one.
        new LoginInfoManager(Base.getContext()).updateLogin(type, 2, !getAutoLogin());
        return getAutoLogin();
    }

    public boolean getAutoLogin() {
        return new LoginInfoManager(Base.getContext()).getLoginByAccount(type, 2).isAutoLogin();
    }

    public void toggleReceive() {
        storageManager.setData(SALE_TYPE_RECEIVE, !getReceive());
    }

    public boolean getReceive() {
        // Receiving defaults to on until the user toggles it. Voice and vibration below use the
        // same default.
        return storageManager.getBooleanData(SALE_TYPE_RECEIVE, true);
    }

    public void toggleVoice() {
        storageManager.setData(SALE_TYPE_VOICE, !getVoice());
    }

    public boolean getVoice() {
        return storageManager.getBooleanData(SALE_TYPE_VOICE, true);
    }

    public void setVoiceType(String name, VoiceBean voiceBean) {
        storageManager.setData(SALE_TYPE_VOICE_NAME, name);
        // The name and the bean are saved under separate keys, with the bean stored as Gson JSON
        // so getVoiceBean can rebuild it.
        storageManager.setData(SALE_TYPE_VOICE_BEAN, new Gson().toJson(voiceBean));
    }

    public VoiceBean getVoiceBean() {
        try {
            String json = storageManager.getStringData(SALE_TYPE_VOICE_BEAN, "");
            // Any parse failure is caught and turned into null, so callers must handle a null
            // bean.
            return new Gson().fromJson(json, VoiceBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getVoiceName() {
        // When no voice name has been saved, a fixed default label is returned.
        return storageManager.getStringData(SALE_TYPE_VOICE_NAME, "随系统");
    }

    public void toggleVibrate() {
        storageManager.setData(SALE_TYPE_VIBRATE, !getVibrate());
    }

    public boolean getVibrate() {
        return storageManager.getBooleanData(SALE_TYPE_VIBRATE, true);
    }

    public boolean isShowRedNotice() {
        // Unlike the other flags, the red notice defaults to off.
        return storageManager.getBooleanData(SALE_TYPE_IS_NOTICE_RED, false);
    }

    public void setShowRedNotice(boolean isShow) {
        storageManager.setData(SALE_TYPE_IS_NOTICE_RED, isShow);
    }
}
