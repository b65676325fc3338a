/*
 * Buy-side contact search that plugs in BuyChatContactSearchFragment. open passes the IM id keyed
 * by ChatContactSearchActivity's simple name and forwards through the caller's swipe-back helper.
 */
package com.welvidor.app.buy.view.activity.chat;

import android.content.Intent;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.view.fragment.BuyChatContactSearchFragment;
import com.welvidor.app.common.view.activity.chat.ChatContactSearchActivity;
import com.welvidor.app.common.view.fragment.ChatContactSearchFragment;

public class BuyChatContactSearchActivity extends ChatContactSearchActivity {

    @Override
    protected ChatContactSearchFragment getChatContactSearchFragment() {
        // A new fragment instance is returned on each call.
        return new BuyChatContactSearchFragment();
    }

    public static void open(BaseActivity baseActivity, String imId) {
        Intent intent = new Intent(baseActivity, BuyChatContactSearchActivity.class);
        intent.putExtra(ChatContactSearchActivity.class.getSimpleName(), imId);
        baseActivity.getSwipeBackHelper().forward(intent);
    }
}
