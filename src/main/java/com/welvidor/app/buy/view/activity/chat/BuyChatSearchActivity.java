/*
 * Fills the shared chat search screen with the buyer friend and group search fragments, and sends
 * its scan button to the buyer scan screen.
 */
package com.welvidor.app.buy.view.activity.chat;

import com.welvidor.app.buy.view.fragment.BuyChatSearchFriendFragment;
import com.welvidor.app.buy.view.fragment.BuyChatSearchGroupFragment;
import com.welvidor.app.common.view.activity.chat.ChatSearchActivity;
import com.welvidor.app.common.view.fragment.ChatSearchFragment;

public class BuyChatSearchActivity extends ChatSearchActivity {

    @Override
    protected ChatSearchFragment getFriendFragment() {
        return new BuyChatSearchFriendFragment();
    }

    @Override
    protected ChatSearchFragment getGroupFragment() {
        return new BuyChatSearchGroupFragment();
    }

    @Override
    protected void toScan() {
        // This is the same scan target that the QR card screen uses.
        start(BuyChatScanActivity.class);
    }
}
