/*
 * Connects the shared chat notification settings screen to a new BuySettingManager. Each toggle
 * handler flips one setting in the manager and then reads it back to set the selected state of its
 * view, so the view always shows the stored value. initEvent syncs all three switches when the
 * screen starts, and updateData shows the current voice name.
 */
package com.welvidor.app.buy.view.activity.chat;

import com.welvidor.app.buy.manager.BuySettingManager;
import com.welvidor.app.common.view.activity.chat.ChatSettingNotifyActivity;

public class BuyChatSettingNotifyActivity extends ChatSettingNotifyActivity<BuySettingManager> {

    @Override
    protected BuySettingManager getSettingManager() {
        // A new manager is built on every call, so the settings are read from the manager rather
        // than from any state in this screen.
        return new BuySettingManager();
    }

    @Override
    protected void onVoiceSelect() {
        start(BuyChatSettingUpdateVoiceActivity.class);
    }

    @Override
    protected void onVibrate() {
        settingManager.toggleVibrate();
        // The value is read back after the toggle instead of inverting the view's state, so the
        // view cannot drift from the stored setting.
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
    protected void initEvent() {
        super.initEvent();
        receiveV.setSelected(settingManager.getReceive());
        voiceV.setSelected(settingManager.getVoice());
        vibrateV.setSelected(settingManager.getVibrate());
    }

    @Override
    protected void updateData() {
        voiceTV.setText(settingManager.getVoiceName());
    }
}
