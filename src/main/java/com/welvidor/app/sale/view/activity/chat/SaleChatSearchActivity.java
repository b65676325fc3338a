/*
 * Sale-side search screen with separate friend and group tabs, each backed by a sale-specific
 * search fragment. A scan action opens SaleChatScanActivity.
 */
package com.welvidor.app.sale.view.activity.chat;

import com.welvidor.app.common.view.activity.chat.ChatSearchActivity;
import com.welvidor.app.common.view.fragment.ChatSearchFragment;
import com.welvidor.app.sale.view.fragment.SaleChatSearchFriendFragment;
import com.welvidor.app.sale.view.fragment.SaleChatSearchGroupFragment;

public class SaleChatSearchActivity extends ChatSearchActivity {

    @Override
    protected ChatSearchFragment getFriendFragment() {
        // A new fragment is created on each call; the group tab does the same.
        return new SaleChatSearchFriendFragment();
    }

    @Override
    protected ChatSearchFragment getGroupFragment() {
        return new SaleChatSearchGroupFragment();
    }

    @Override
    protected void toScan() {
        start(SaleChatScanActivity.class);
    }
}
