/*
 * Sale-side chat list that fills the shared ChatFragment's hooks: the common IM id, the sale
 * account's pid as user id, and launches of the sale chat screens. The system entry is shown and
 * the store entry is not, and after the base data setup a SaleNotifyManager is created.
 */
package com.welvidor.app.sale.view.fragment;

import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.test.ChatDataRes;
import com.welvidor.app.common.view.fragment.ChatFragment;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.manager.SaleNotifyManager;
import com.welvidor.app.sale.view.activity.chat.SaleChatCheckListActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatContactActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatGroupActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatGroupBuildingActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatNoticeActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatSearchActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatSettingActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatSingleActivity;
import com.welvidor.app.sale.view.activity.chat.SaleIncomeInformationActivity;

public class SaleChatFragment extends ChatFragment {

    @Override
    protected String getImId() {
        return Common.getImId();
    }

    @Override
    protected void toAdd() {
        start(SaleChatSearchActivity.class);
    }

    @Override
    protected String getUserId() {
        return Sale.getAccount().getPid();
    }

    @Override
    protected void toGroup() {
        start(SaleChatGroupBuildingActivity.class);
    }

    @Override
    protected void toContact() {
        start(SaleChatContactActivity.class);
    }

    @Override
    protected void toSetting() {
        start(SaleChatSettingActivity.class);
    }

    @Override
    protected void toChat(ChatDataRes t) {

        if (t.getType().equals("1")) {
            SaleChatSingleActivity.open(getActivity(), t.getChatFriendRes());
        } else {
            if (t.getType().equals("3")) {
                SaleIncomeInformationActivity.open(mActivity,t.getType());
            } else if(t.getType().equals("5")) {
                start(SaleChatCheckListActivity.class);
            }else {
                SaleChatGroupActivity.open(getActivity(), t.getChatGroupRes());
            }
        }

    }

    @Override
    public void onSystem() {
        start(SaleChatNoticeActivity.class);
    }

    /**
     * Does nothing; isShowStore below returns false for this screen.
     */
    @Override
    public void onStore() {

    }

    @Override
    protected void initData() {
        super.initData();

        //加载消息配置
        new SaleNotifyManager(getActivity());
    }

    @Override
    public boolean isShowStore() {
        return false;
    }

    @Override
    public boolean isShowSystem() {
        return true;
    }
}
