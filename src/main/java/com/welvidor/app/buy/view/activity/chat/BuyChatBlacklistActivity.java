/*
 * Blacklist screen with a store tab and a contact tab. The titles from getBlackListTitle and the
 * fragments from getBlackListFragment pair up by index, so their order must match. Tapping a
 * blacklisted friend opens the buy friend settings by id.
 */
package com.welvidor.app.buy.view.activity.chat;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.buy.view.fragment.BuyChatStoreBlacklistFragment;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.bean.ContactBean;
import com.welvidor.app.common.view.activity.chat.ChatBlacklistActivity;
import com.welvidor.app.common.view.fragment.ChatBlacklistFragment;

import java.util.List;

public class BuyChatBlacklistActivity extends ChatBlacklistActivity {

    @Override
    protected String[] getBlackListTitle() {
        return new String[]{
                "店铺黑名单",
                "联系人黑名单"
        };
    }

    @Override
    protected void getBlackListFragment(List<BaseFragment> fragments) {
        // Added in the same order as the titles: store first, contacts second.
        fragments.add(new BuyChatStoreBlacklistFragment());
        fragments.add(new ChatBlacklistFragment());
    }

    @Override
    public String getImId() {
        return Common.getImId();
    }

    @Override
    public void toFriendSetting(ChatFriendRes chatFriendRes) {
        new ContactBean().setChatFriendRes(chatFriendRes);
        BuyChatFriendSettingActivity.open(this, chatFriendRes.getId());
    }
}
