/*
 * Sends the shared contact search's picks to sale chat screens: a group's settings screen is
 * opened by group id, a friend opens single chat, and a group opens group chat.
 */
package com.welvidor.app.sale.view.fragment;

import com.belletor.chat.res.ChatFriendRes;
import com.belletor.chat.res.ChatGroupRes;
import com.welvidor.app.common.view.fragment.ChatContactSearchFragment;
import com.welvidor.app.sale.view.activity.chat.SaleChatGroupActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatGroupSettingActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatSingleActivity;

public class SaleChatContactSearchFragment extends ChatContactSearchFragment {

    @Override
    protected void toGroupSetting(ChatGroupRes chatGroupRes) {
        SaleChatGroupSettingActivity.open(mActivity, chatGroupRes.getId());
    }

    @Override
    protected void toSingleSetting(ChatFriendRes chatFriendRes) {
        SaleChatSingleActivity.open(mActivity, chatFriendRes);
    }

    @Override
    protected void toGroupChat(ChatGroupRes chatGroupRes) {
        SaleChatGroupActivity.open(mActivity, chatGroupRes);
    }
}
