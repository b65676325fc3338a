/*
 * Sale-side blacklist screen with one tab for the contact blacklist, backed by a single
 * ChatBlacklistFragment. It also supplies the signed-in IM id and the route to friend settings to
 * the shared base.
 */
package com.welvidor.app.sale.view.activity.chat;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.bean.ContactBean;
import com.welvidor.app.common.view.activity.chat.ChatBlacklistActivity;
import com.welvidor.app.common.view.activity.chat.ChatFriendSettingActivity;
import com.welvidor.app.common.view.fragment.ChatBlacklistFragment;

import java.util.List;

public class SaleChatBlacklistActivity extends ChatBlacklistActivity {
    @Override
    protected String[] getBlackListTitle() {
        // One title here matches the one fragment added in getBlackListFragment.
        return new String[]{"联系人黑名单"};
    }

    @Override
    protected void getBlackListFragment(List<BaseFragment> list) {
        list.add(new ChatBlacklistFragment());
    }

    @Override
    public String getImId() {
        return Common.getImId();
    }

    @Override
    public void toFriendSetting(ChatFriendRes item) {
        ContactBean bean = new ContactBean();
        bean.setChatFriendRes(item);
        // Only the friend's id is passed to the settings screen.
        ChatFriendSettingActivity.open(context, mSwipeBackHelper, item.getId());
    }
}
