/*
 * Decides which buy-app screen ChatContactSearchFragment opens for a contact search result. A
 * group's settings open by group id, a friend opens either a single chat or friend settings by id,
 * and a group opens a group chat. Both chat screens also receive the fragment's getBackHelper().
 */
package com.welvidor.app.buy.view.fragment;

import com.belletor.chat.res.ChatFriendRes;
import com.belletor.chat.res.ChatGroupRes;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatFriendSettingActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatGroupActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatGroupSettingActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSingleActivity;
import com.welvidor.app.common.view.fragment.ChatContactSearchFragment;

public class BuyChatContactSearchFragment extends ChatContactSearchFragment {

    @Override
    protected void toGroupSetting(ChatGroupRes res) {
        BuyChatGroupSettingActivity.open(mActivity, res.getId());
    }

    @Override
    protected void toSingleSetting(ChatFriendRes res) {
        BuyChatSingleActivity.open(mActivity, getBackHelper(), res);
    }

    @Override
    protected void toFriendSetting(ChatFriendRes res) {
        // The host activity is cast to BaseActivity, so this fragment must be attached to one.
        BuyChatFriendSettingActivity.open((BaseActivity) getActivity(), res.getId());
    }

    @Override
    protected void toGroupChat(ChatGroupRes res) {
        BuyChatGroupActivity.open(getActivity(), getBackHelper(), res);
    }
}
