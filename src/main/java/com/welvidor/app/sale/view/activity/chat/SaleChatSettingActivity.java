/*
 * Chat settings for the sale app. Notifications use the channel id "NOTIFY_MAIN", and the entries
 * open the notify settings and the blacklist.
 */
package com.welvidor.app.sale.view.activity.chat;

import com.welvidor.app.common.view.activity.chat.ChatSettingActivity;

public class SaleChatSettingActivity extends ChatSettingActivity {

    @Override
    protected String getChannelId() {
        return "NOTIFY_MAIN";
    }

    @Override
    protected void onNotifySetting() {
        start(SaleChatSettingNotifyActivity.class);
    }

    @Override
    protected void onBlackList() {
        start(SaleChatBlacklistActivity.class);
    }
}
