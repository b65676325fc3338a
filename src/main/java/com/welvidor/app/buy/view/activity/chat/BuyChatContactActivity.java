/*
 * Buy-side contact list that adds a search button to the title bar. By position, the three top
 * rows lead to the check list, to groups of type TYPE_MY, and to groups of type TYPE_OTHER.
 * Tapping a contact opens a single chat, and the more action also opens that friend's settings
 * after the parent's handling.
 */
package com.welvidor.app.buy.view.activity.chat;

import android.view.View;

import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.bean.ContactBean;
import com.welvidor.app.common.view.activity.chat.ChatContactActivity;
import com.welvidor.app.common.view.activity.chat.ChatGroupListActivity;

public class BuyChatContactActivity extends ChatContactActivity {

    @Override
    protected void initView() {
        super.initView();
        titleView.addRightBtn(R.mipmap.img_title_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the current IM id.
                BuyChatContactSearchActivity.open(BuyChatContactActivity.this, Common.getImId());
            }
        });
    }

    @Override
    protected String[] getTopTitle() {
        return new String[]{
                "待验证消息",
                "我的群",
                "我加入的群"
        };
    }

    @Override
    protected String getUserId_2() {
        return Buy.getAccount().getPid();
    }

    @Override
    public void onTopClick(ContactBean contactBean, int position) {
        switch (position) {
            case 0:
                // The message counter is reset before the check list opens.
                resetMessageCount();
                start(BuyChatCheckListActivity.class);
                break;
            case 1:
                ChatGroupListActivity.open(this, BuyChatGroupListActivity.class, ChatGroupListActivity.TYPE_MY, Common.getImId());
                break;
            case 2:
                ChatGroupListActivity.open(this, BuyChatGroupListActivity.class, ChatGroupListActivity.TYPE_OTHER, Common.getImId());
                break;
        }
    }

    @Override
    public void onNormalClick(ContactBean contactBean, int position) {
        BuyChatSingleActivity.open(this, mSwipeBackHelper, contactBean.getChatFriendRes());
    }

    @Override
    public void onMoreClick(ContactBean contactBean, int pos) {
        // Parent handling runs first, then the friend settings open with the friend's id.
        super.onMoreClick(contactBean, pos);
        BuyChatFriendSettingActivity.open(this, contactBean.getChatFriendRes().getId());
    }
}
