/*
 * Sale-side group settings. Tapping a member opens that member's profile by app user id. open
 * forwards here with the group id through the caller's swipe-back helper.
 */
package com.welvidor.app.sale.view.activity.chat;

import android.content.Intent;

import com.belletor.chat.res.ChatGroupMemberRes;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.view.activity.chat.ChatGroupSettingActivity;

public class SaleChatGroupSettingActivity extends ChatGroupSettingActivity {
    @Override
    protected void toInfoDetail(ChatGroupMemberRes member) {
        SaleChatSingleInfoActivity.open(this, member.getAppUserId());
    }

    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, SaleChatGroupSettingActivity.class);
        // The group id goes under the literal key "ChatGroupSettingActivity".
        intent.putExtra("ChatGroupSettingActivity", id);
        activity.getSwipeBackHelper().forward(intent);
    }
}
