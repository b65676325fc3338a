/*
 * Profile screen for one user. open forwards here with the user id under the key
 * "SingleInfoActivity", and the chat action opens SaleChatSingleActivity with the friend.
 */
package com.welvidor.app.sale.view.activity.chat;

import android.content.Intent;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.view.activity.chat.ChatSingleInfoActivity;

public class SaleChatSingleInfoActivity extends ChatSingleInfoActivity {
    @Override
    protected void toSingleChat(ChatFriendRes item) {
        SaleChatSingleActivity.open(this, item);
    }

    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, SaleChatSingleInfoActivity.class);
        intent.putExtra("SingleInfoActivity", id);
        activity.getSwipeBackHelper().forward(intent);
    }
}
