/*
 * Lets another screen pick one friend. open starts this screen for a result with request code
 * 2931. The caller then passes its onActivityResult arguments to getData, which hands the chosen
 * ChatFriendRes to a listener. The class also supplies the IM id and defines no header rows.
 */
package com.welvidor.app.sale.view.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.bean.ContactBean;
import com.welvidor.app.common.view.activity.chat.ChatContactSelectActivity;

public class SaleChatContactSelectActivity extends ChatContactSelectActivity {
    @Override
    protected String getImId() {
        return Common.getImId();
    }

    @Override
    protected String[] getTopTitle() {
        return null;
    }

    @Override
    public void onTopClick(ContactBean mInfo, int position) {

    }

    @Override
    public void onMoreClick(ContactBean item, int position) {
        super.onMoreClick(item, position);
    }

    public static void open(Context context, BGASwipeBackHelper swipeBackHelper) {
        swipeBackHelper.forward(new Intent(context, SaleChatContactSelectActivity.class), 2931);
    }

    /**
     * Both checks must pass. For example, requestCode 2931 with RESULT_CANCELED does nothing, and
     * so does any other request code. A null listener also means the result is never read.
     */
    public static void getData(int requestCode, int result, Intent data, OnChatContactSelectActivityListener listener) {
        if (requestCode == 2931 && result == Activity.RESULT_OK) {
            if (listener != null) {
                // The chosen friend is read from the extra keyed "ChatContactSelectActivity".
                listener.onSelectFriend((ChatFriendRes) data.getSerializableExtra("ChatContactSelectActivity"));
            }
        }
    }
}
