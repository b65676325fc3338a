/*
 * Notification voice picker. It reads and writes the chosen voice through a SaleSettingManager,
 * the same manager type from which the notify screen reads the voice name.
 */
package com.welvidor.app.sale.view.activity.chat;

import com.welvidor.app.common.data.bean.VoiceBean;
import com.welvidor.app.common.view.activity.chat.ChatSettingUpdateVoiceActivity;
import com.welvidor.app.sale.manager.SaleSettingManager;

/**
 * 通知声音选择
 */
public class SaleChatSettingUpdateVoiceActivity extends ChatSettingUpdateVoiceActivity<SaleSettingManager> {

    @Override
    protected SaleSettingManager getSettingManager() {
        return new SaleSettingManager();
    }

    @Override
    protected void setVoiceType(String value, VoiceBean voiceBean) {
        // The value and its VoiceBean are stored together in one call.
        settingManager.setVoiceType(value, voiceBean);
    }

    @Override
    protected VoiceBean getVoiceBean() {
        return settingManager.getVoiceBean();
    }
}
