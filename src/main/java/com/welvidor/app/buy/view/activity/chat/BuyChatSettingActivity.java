/*
 * Fills the shared chat settings screen with the buyer notify-settings and blacklist screens, and
 * gives it a fixed notification channel id.
 */
package com.welvidor.app.buy.view.activity.chat;

import com.welvidor.app.common.view.activity.chat.ChatSettingActivity;

public class BuyChatSettingActivity extends ChatSettingActivity {

    @Override
    protected void onNotifySetting() {
        start(BuyChatSettingNotifyActivity.class);
    }

    @Override
    protected void onBlackList() {
        start(BuyChatBlacklistActivity.class);
    }

    @Override
    protected String getChannelId() {
        // Fixed id string that the base settings screen receives.
        return "NOTIFY_MAIN";
    }
}
