/*
 * Links the shared chat search to sale screens for groups: it supplies the sale account's user
 * name and account id, opens a found user's single info screen by app user id, and opens group or
 * single chat for a picked group or friend.
 */
package com.welvidor.app.sale.view.fragment;

import com.belletor.chat.res.ChatFriendRes;
import com.belletor.chat.res.ChatGroupRes;
import com.welvidor.app.common.data.test.ChatSearchUserRes;
import com.welvidor.app.common.view.fragment.ChatSearchFragment;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.view.activity.chat.SaleChatGroupActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatSingleActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatSingleInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class SaleChatSearchGroupFragment extends ChatSearchFragment {

    @Override
    protected List<String> getUserInfo() {
        // Built anew per call with user name first and account id second; callers read them by
        // that position.
        List<String> list = new ArrayList<>();
        list.add(Sale.getAccount().getUserName());
        list.add(Sale.getAccount().getAccountId());
        return list;
    }

    @Override
    protected void toSingleInfo(ChatSearchUserRes userInfo) {
        SaleChatSingleInfoActivity.open(mActivity, userInfo.getAppUserId());
    }

    @Override
    protected void toGroupChat(ChatGroupRes chatGroupRes) {
        SaleChatGroupActivity.open(getActivity(), chatGroupRes);
    }

    @Override
    protected void toFriendChat(ChatFriendRes chatFriendRes) {
        SaleChatSingleActivity.open(getActivity(), chatFriendRes);
    }
}
