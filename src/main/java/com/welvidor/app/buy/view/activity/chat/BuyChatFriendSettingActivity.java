/*
 * Friend settings screen that, after the parent refreshes its data, shows the author home-page
 * entry and opens it through BuyJumpManager with the current friend. open passes the friend id
 * keyed by ChatFriendSettingActivity's simple name.
 */
package com.welvidor.app.buy.view.activity.chat;

import android.content.Intent;
import android.view.View;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.manager.BuyJumpManager;
import com.welvidor.app.common.view.activity.chat.ChatFriendSettingActivity;

public class BuyChatFriendSettingActivity extends ChatFriendSettingActivity {

    @Override
    protected void updateData() {
        super.updateData();
        //查看作者主页
        mainPageV.setVisibility(View.VISIBLE);
        // chatFriendRes is read at tap time, so the jump uses whatever the latest update loaded.
        mainPageV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyJumpManager.jumpAuthorHome(context, chatFriendRes);
            }
        });
    }

    public static void open(BaseActivity baseActivity, String id) {
        Intent intent = new Intent(baseActivity, BuyChatFriendSettingActivity.class);
        intent.putExtra(ChatFriendSettingActivity.class.getSimpleName(), id);
        baseActivity.getSwipeBackHelper().forward(intent);
    }
}
