/*
 * Sale-side contact search. The shared search screen hosts a SaleChatContactSearchFragment. open
 * forwards here through the caller's swipe-back helper, carrying the IM id to search under.
 */
package com.welvidor.app.sale.view.activity.chat;

import android.content.Intent;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.view.activity.chat.ChatContactSearchActivity;
import com.welvidor.app.common.view.fragment.ChatContactSearchFragment;
import com.welvidor.app.sale.view.fragment.SaleChatContactSearchFragment;

public class SaleChatContactSearchActivity extends ChatContactSearchActivity {
    @Override
    protected ChatContactSearchFragment getChatContactSearchFragment() {
        return new SaleChatContactSearchFragment();
    }

    public static void open(BaseActivity activity, String imId) {
        Intent intent = new Intent(activity, SaleChatContactSearchActivity.class);
        // The IM id goes under the literal key "ChatContactSearchActivity", not under this class's
        // name.
        intent.putExtra("ChatContactSearchActivity", imId);
        activity.getSwipeBackHelper().forward(intent);
    }
}
