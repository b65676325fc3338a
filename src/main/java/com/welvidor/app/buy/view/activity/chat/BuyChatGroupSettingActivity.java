/*
 * Group settings screen that opens a member's info by their app user id. open passes the group id
 * keyed by ChatGroupSettingActivity's simple name and forwards through the caller's swipe-back
 * helper.
 */
package com.welvidor.app.buy.view.activity.chat;

import android.content.Intent;

import com.belletor.chat.res.ChatGroupMemberRes;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.view.activity.chat.ChatGroupSettingActivity;

public class BuyChatGroupSettingActivity extends ChatGroupSettingActivity {

    @Override
    protected void toInfoDetail(ChatGroupMemberRes res) {
        BuyChatSingleInfoActivity.open(this, res.getAppUserId());
    }

    public static void open(BaseActivity activity, String groupId) {
        Intent intent = new Intent(activity, BuyChatGroupSettingActivity.class);
        intent.putExtra(ChatGroupSettingActivity.class.getSimpleName(), groupId);
        activity.getSwipeBackHelper().forward(intent);
    }
}
