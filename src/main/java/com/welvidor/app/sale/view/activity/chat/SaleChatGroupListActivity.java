/*
 * Maps group-list actions to sale screens. Tapping a group opens its SaleChatGroupActivity chat,
 * and the settings action opens SaleChatGroupSettingActivity by group id.
 */
package com.welvidor.app.sale.view.activity.chat;

import com.belletor.chat.res.ChatGroupRes;
import com.welvidor.app.common.view.activity.chat.ChatGroupListActivity;

public class SaleChatGroupListActivity extends ChatGroupListActivity {
    @Override
    protected void toChat(ChatGroupRes item) {
        SaleChatGroupActivity.open(this, item);
    }

    @Override
    protected void toSetting(ChatGroupRes item) {
        SaleChatGroupSettingActivity.open(this, item.getId());
    }
}
