/*
 * Sale-side contact list. It adds a search button, supplies the sale account's pid, and maps
 * contact-list taps to sale screens. Header rows lead to the check list or to one of two group
 * lists. A normal row opens a one-to-one chat, and the more action opens friend settings after the
 * base class's own handling.
 */
package com.welvidor.app.sale.view.activity.chat;

import android.view.View;

import com.welvidor.app.common.Common;
import com.welvidor.app.common.adapter.ChatContactAdapter;
import com.welvidor.app.common.data.bean.ContactBean;
import com.welvidor.app.common.view.activity.chat.ChatContactActivity;
import com.welvidor.app.common.view.activity.chat.ChatFriendSettingActivity;
import com.welvidor.app.common.view.activity.chat.ChatGroupListActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;

public class SaleChatContactActivity extends ChatContactActivity implements ChatContactAdapter.OnContactAdapterListener {

    @Override
    protected void initView() {
        super.initView();
        titleView.addRightBtn(R.mipmap.img_title_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search is scoped to the current IM id from Common.
                SaleChatContactSearchActivity.open(SaleChatContactActivity.this, Common.getImId());
            }
        });
    }

    @Override
    protected String getUserId_2() {
        return Sale.getAccount().getPid();
    }

    /**
     * 头部高级点击
     */
    @Override
    public void onTopClick(ContactBean mInfo, int position) {
        // Any position other than 0, 1 or 2 matches no case and does nothing.
        switch (position) {
            case 0:
                resetMessageCount();
                start(SaleChatCheckListActivity.class);
                break;
            case 1:
                // Positions 1 and 2 open the same group-list screen with the same IM id. They
                // differ only in TYPE_MY versus TYPE_OTHER.
                ChatGroupListActivity.open(this, SaleChatGroupListActivity.class, ChatGroupListActivity.TYPE_MY, Common.getImId());
                break;
            case 2:
                ChatGroupListActivity.open(this, SaleChatGroupListActivity.class, ChatGroupListActivity.TYPE_OTHER, Common.getImId());
                break;
        }
    }

    /**
     * 普通点击
     */
    @Override
    public void onNormalClick(ContactBean item, int position) {
        SaleChatSingleActivity.open(this, item.getChatFriendRes());
    }

    /**
     * 更多点击
     */
    @Override
    public void onMoreClick(ContactBean item, int position) {
        super.onMoreClick(item, position);
        // Runs after the base class's more-click handling and opens friend settings by the
        // friend's id.
        ChatFriendSettingActivity.open(context, mSwipeBackHelper, item.getChatFriendRes().getId());
    }
}
