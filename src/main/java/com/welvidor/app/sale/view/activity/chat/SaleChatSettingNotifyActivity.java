/*
 * Notification settings backed by a SaleSettingManager. initEvent sets the receive, voice and
 * vibrate switches from the manager's values. Each switch handler toggles the value in the manager
 * and then reads it back into the view, so the switch matches the manager after every toggle.
 * updateData shows the chosen voice's name.
 */
package com.welvidor.app.sale.view.activity.chat;

import com.welvidor.app.common.view.activity.chat.ChatSettingNotifyActivity;
import com.welvidor.app.sale.manager.SaleSettingManager;

/**
 * 通知设置
 */
public class SaleChatSettingNotifyActivity extends ChatSettingNotifyActivity<SaleSettingManager> {

    @Override
    protected void initEvent() {
        super.initEvent();
        receiveV.setSelected(settingManager.getReceive());
        voiceV.setSelected(settingManager.getVoice());
        vibrateV.setSelected(settingManager.getVibrate());
    }

    @Override
    protected SaleSettingManager getSettingManager() {
        // A new manager is created on each call.
        return new SaleSettingManager();
    }

    @Override
    protected void onVoiceSelect() {
        start(SaleChatSettingUpdateVoiceActivity.class);
    }

    @Override
    protected void onVibrate() {
        // The value is toggled first and then read back, so the switch shows the manager's result
        // rather than assuming a simple flip.
        settingManager.toggleVibrate();
        vibrateV.setSelected(settingManager.getVibrate());
    }

    @Override
    protected void onVoice() {
        settingManager.toggleVoice();
        voiceV.setSelected(settingManager.getVoice());
    }

    @Override
    protected void onReceiveNotify() {
        settingManager.toggleReceive();
        receiveV.setSelected(settingManager.getReceive());
    }

    @Override
    protected void updateData() {
        voiceTV.setText(settingManager.getVoiceName());
    }
}
