/*
 * Has the same members and bodies as BuyChatSearchFriendFragment. It gives ChatSearchFragment the
 * signed-in account's user name and account id, and opens user info by app user id, or a group or
 * single chat that also receives the fragment's back helper.
 */
package com.welvidor.app.buy.view.fragment;

import com.belletor.chat.res.ChatFriendRes;
import com.belletor.chat.res.ChatGroupRes;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.view.activity.chat.BuyChatGroupActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSingleActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSingleInfoActivity;
import com.welvidor.app.common.data.test.ChatSearchUserRes;
import com.welvidor.app.common.view.fragment.ChatSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class BuyChatSearchGroupFragment extends ChatSearchFragment {

    @Override
    protected List<String> getUserInfo() {
        // A new list is built on each call, with the user name first and the account id second,
        // the same order as the friend search.
        List<String> userInfo = new ArrayList<>();
        userInfo.add(Buy.getAccount().getUserName());
        userInfo.add(Buy.getAccount().getAccountId());
        return userInfo;
    }

    @Override
    protected void toSingleInfo(ChatSearchUserRes res) {
        BuyChatSingleInfoActivity.open(mActivity, res.getAppUserId());
    }

    @Override
    protected void toGroupChat(ChatGroupRes res) {
        BuyChatGroupActivity.open(getActivity(), getBackHelper(), res);
    }

    @Override
    protected void toFriendChat(ChatFriendRes res) {
        BuyChatSingleActivity.open(getActivity(), getBackHelper(), res);
    }
}
