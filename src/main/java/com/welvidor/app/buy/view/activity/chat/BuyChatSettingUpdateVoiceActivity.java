/*
 * Lets the shared voice picker read and write through BuySettingManager: the base screen gets the
 * current voice from getVoiceBean and saves the chosen name and voice through setVoiceType.
 */
package com.welvidor.app.buy.view.activity.chat;

import com.welvidor.app.buy.manager.BuySettingManager;
import com.welvidor.app.common.data.bean.VoiceBean;
import com.welvidor.app.common.view.activity.chat.ChatSettingUpdateVoiceActivity;

public class BuyChatSettingUpdateVoiceActivity extends ChatSettingUpdateVoiceActivity<BuySettingManager> {

    @Override
    protected BuySettingManager getSettingManager() {
        return new BuySettingManager();
    }

    @Override
    protected VoiceBean getVoiceBean() {
        return settingManager.getVoiceBean();
    }

    @Override
    protected void setVoiceType(String name, VoiceBean voiceBean) {
        settingManager.setVoiceType(name, voiceBean);
    }
}
