/*
 * Buy-side friend picker that returns the chosen friend to its caller. open starts it with request
 * code 2931, and the caller passes its onActivityResult arguments to getData, which hands the
 * ChatFriendRes back through the listener. getTopTitle returns null and onTopClick ignores taps.
 */
package com.welvidor.app.buy.view.activity.chat;

import android.content.Context;
import android.content.Intent;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.bean.ContactBean;
import com.welvidor.app.common.view.activity.chat.ChatContactSelectActivity;

public class BuyChatContactSelectActivity extends ChatContactSelectActivity {

    @Override
    protected String getImId() {
        return Common.getImId();
    }

    @Override
    protected String[] getTopTitle() {
        return null;
    }

    @Override
    public void onTopClick(ContactBean contactBean, int position) {

    }

    @Override
    public void onMoreClick(ContactBean contactBean, int pos) {
        super.onMoreClick(contactBean, pos);
    }

    public static void open(Context context, BGASwipeBackHelper swipeBackHelper) {
        swipeBackHelper.forward(new Intent(context, BuyChatContactSelectActivity.class), 2931);
    }

    public static void getData(int requestCode, int resultCode, Intent data, OnChatContactSelectActivityListener listener) {
        // All three must hold: code 2931 from open, RESULT_OK, and a listener. A cancelled pick or
        // any other request code is ignored.
        if (requestCode == 2931 && resultCode == RESULT_OK && listener != null) {
            // Read under ChatContactSelectActivity's simple name; getSerializableExtra yields null
            // when that extra is absent.
            ChatFriendRes chatFriendRes = (ChatFriendRes) data.getSerializableExtra(ChatContactSelectActivity.class.getSimpleName());
            listener.onSelectFriend(chatFriendRes);
        }
    }
}
