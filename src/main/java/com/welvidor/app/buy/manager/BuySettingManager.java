/*
 * Stores the buy module's preferences through the storageManager inherited from SettingManager,
 * which is built with the current account id. The stored values are switches for receiving, voice,
 * vibrate, recommend and sign-in, plus the chosen voice, the red notice flag and the date of the
 * last sign-in prompt. Each toggle reads the current value and writes its negation. The auto-login
 * flag is different: it lives in LoginInfoManager, keyed by the inherited type.
 */
package com.welvidor.app.buy.manager;

import com.google.gson.Gson;
import com.welvidor.app.base.Base;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.common.data.bean.VoiceBean;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.common.manager.SettingManager;

public class BuySettingManager extends SettingManager {
    /**
     * The getters supply these defaults: receive, voice, vibrate, recommend and open sign-in
     * default to true, and the red notice flag defaults to false.
     */
    private final String BUY_TYPE_RECEIVE = "BUY_TYPE_RECEIVE";
    private final String BUY_TYPE_VOICE = "BUY_TYPE_VOICE";
    private final String BUY_TYPE_VIBRATE = "BUY_TYPE_VIBRATE";
    private final String BUY_TYPE_VOICE_NAME = "BUY_TYPE_VOICE_NAME";
    private final String BUY_TYPE_VOICE_BEAN = "BUY_TYPE_VOICE_BEAN";
    private final String BUY_TYPE_IS_NOTICE_RED = "BUY_TYPE_IS_NOTICE_RED";
    private final String BUY_TYPE_IS_OPEN_SIGN_IN = "BUY_TYPE_IS_OPEN_SIGN_IN";
    private final String BUY_TYPE_IS_OPEN_RECOMMEND = "BUY_TYPE_IS_OPEN_RECOMMEND";
    private final String BUY_TYPE_SIGN_IN = "BUY_TYPE_SIGN_IN";

    public BuySettingManager() {
        // This requires a current account; if Buy.getAccount() returns null, the constructor
        // throws NullPointerException.
        super(Buy.getAccount().getAccountId());
    }

    public void toggleReceive() {
        storageManager.setData(BUY_TYPE_RECEIVE, !getReceive());
    }

    public boolean getReceive() {
        return storageManager.getBooleanData(BUY_TYPE_RECEIVE, true);
    }

    public void toggleVoice() {
        storageManager.setData(BUY_TYPE_VOICE, !getVoice());
    }

    public boolean getVoice() {
        return storageManager.getBooleanData(BUY_TYPE_VOICE, true);
    }

    public void setVoiceType(String name, VoiceBean voiceBean) {
        storageManager.setData(BUY_TYPE_VOICE_NAME, name);
        // The voice is kept in two entries, a display name and the VoiceBean serialized as JSON,
        // so the two are written together.
        storageManager.setData(BUY_TYPE_VOICE_BEAN, new Gson().toJson(voiceBean));
    }

    public VoiceBean getVoiceBean() {
        // Any exception during parsing yields null, so callers must handle a null VoiceBean.
        try {
            String voice = storageManager.getStringData(BUY_TYPE_VOICE_BEAN, "");
            return new Gson().fromJson(voice, VoiceBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getVoiceName() {
        return storageManager.getStringData(BUY_TYPE_VOICE_NAME, "默认");
    }

    public void toggleVibrate() {
        storageManager.setData(BUY_TYPE_VIBRATE, !getVibrate());
    }

    public boolean getVibrate() {
        return storageManager.getBooleanData(BUY_TYPE_VIBRATE, true);
    }

    public boolean toggleAutoLogin() {
        // Reads the current flag, writes its negation with the same type and 0, then re-reads the
        // flag. For example, true is stored as false and false is returned.
        new LoginInfoManager(Base.getContext()).updateLogin(this.type, 0, !this.getAutoLogin());
        return getAutoLogin();
    }

    public boolean toggleRecommend() {
        // Returns the value just written, so from the default true the first call stores and
        // returns false.
        storageManager.setData(BUY_TYPE_IS_OPEN_RECOMMEND, !isOpenRecommend());
        return isOpenRecommend();
    }

    public boolean isOpenRecommend() {
        return storageManager.getBooleanData(BUY_TYPE_IS_OPEN_RECOMMEND, true);
    }

    public boolean getAutoLogin() {
        return new LoginInfoManager(Base.getContext()).getLoginByAccount(this.type, 0).isAutoLogin();
    }

    public boolean isShowRedNotice() {
        return storageManager.getBooleanData(BUY_TYPE_IS_NOTICE_RED, false);
    }

    public void setShowRedNotice(boolean is) {
        storageManager.setData(BUY_TYPE_IS_NOTICE_RED, is);
    }

    public boolean isOpenSignIn() {
        return storageManager.getBooleanData(BUY_TYPE_IS_OPEN_SIGN_IN, true);
    }

    public boolean toggleSignIn() {
        storageManager.setData(BUY_TYPE_IS_OPEN_SIGN_IN, !isOpenSignIn());
        return isOpenSignIn();
    }

    /**
     * BuyPopupManager compares this against DateUtil.getToday() to decide whether the daily
     * sign-in prompt is shown.
     */
    public String getSignIn() {
        return storageManager.getStringData(BUY_TYPE_SIGN_IN, "");
    }

    public void setSignIn(String day) {
        storageManager.setData(BUY_TYPE_SIGN_IN, day);
    }
}
