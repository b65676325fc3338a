/*
 * Supplies this module's answers to the ChatFragment hooks: which IM id and user id to use, and
 * which screen each action opens. Most hooks call start with an activity class; toChat instead
 * picks a target from the chat's type string and passes it the chat's friend or group data.
 * initData runs the base setup and then creates a BuyNotifyManager for the host activity. Both the
 * store and the system entries are switched on.
 */
package com.welvidor.app.buy.view.fragment.home;

import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.manager.BuyNotifyManager;
import com.welvidor.app.buy.view.activity.chat.BuyChatCheckListActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatContactActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatGroupActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatGroupBuildingActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatNoticeActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSearchActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSettingActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSingleActivity;
import com.welvidor.app.buy.view.activity.chat.BuyRedPackageInformationActivity;
import com.welvidor.app.buy.view.activity.chat.BuyServiceChatActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.test.ChatDataRes;
import com.welvidor.app.common.view.fragment.ChatFragment;

public class BuyChatFragment extends ChatFragment {
    @Override
    protected String getImId() {
        return Common.getImId();
    }

    @Override
    protected void toAdd() {
        start(BuyChatSearchActivity.class);
    }

    @Override
    protected String getUserId() {
        // The user id is the buy account's pid, so Buy.getAccount must already return an account
        // when this is asked.
        return Buy.getAccount().getPid();
    }

    @Override
    protected void toGroup() {
        start(BuyChatGroupBuildingActivity.class);
    }

    @Override
    protected void toContact() {
        start(BuyChatContactActivity.class);
    }

    @Override
    protected void toSetting() {
        start(BuyChatSettingActivity.class);
    }

    @Override
    protected void toChat(ChatDataRes chat) {
        // The type is compared as a string, so a null type throws here. Type "1" opens a single
        // chat with the friend data, and "3", "4" and "6" pass the type itself to the red package
        // screen. Type "5" opens the check list, and any other value falls through to the group
        // chat with the group data.
        if (chat.getType().equals("1")) {
            BuyChatSingleActivity.open(getActivity(), getBackHelper(), chat.getChatFriendRes());
        }else if(chat.getType().equals("3")){

            BuyRedPackageInformationActivity.open(mActivity,chat.getType());
        }else if(chat.getType().equals("4")){
            BuyRedPackageInformationActivity.open(mActivity,chat.getType());
        }else if(chat.getType().equals("5")){
            start(BuyChatCheckListActivity.class);
        }else if(chat.getType().equals("6")){
            BuyRedPackageInformationActivity.open(mActivity,chat.getType());
        } else {
            BuyChatGroupActivity.open(getActivity(), getBackHelper(), chat.getChatGroupRes());
        }
    }

    @Override
    public void onStore() {
        start(BuyServiceChatActivity.class);
    }

    @Override
    public void onSystem() {
        start(BuyChatNoticeActivity.class);
    }

    @Override
    protected void initData() {
        super.initData();
        // This runs after super.initData so the base setup is done first; the instance is not kept
        // in a field.
        new BuyNotifyManager(getActivity());
    }

    @Override
    public boolean isShowStore() {
        return true;
    }

    @Override
    public boolean isShowSystem() {
        return true;
    }
}
