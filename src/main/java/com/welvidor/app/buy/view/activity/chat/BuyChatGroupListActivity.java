/*
 * Group list that opens a tapped group's chat in BuyChatGroupActivity and its settings in
 * BuyChatGroupSettingActivity by group id.
 */
package com.welvidor.app.buy.view.activity.chat;

import com.belletor.chat.res.ChatGroupRes;
import com.welvidor.app.common.view.activity.chat.ChatGroupListActivity;

public class BuyChatGroupListActivity extends ChatGroupListActivity {

    @Override
    protected void toChat(ChatGroupRes res) {
        BuyChatGroupActivity.open(this, mSwipeBackHelper, res);
    }

    @Override
    protected void toSetting(ChatGroupRes res) {
        BuyChatGroupSettingActivity.open(this, res.getId());
    }
}
