/*
 * Shows the shared single-contact info screen for a target id that open passes under the
 * "SingleInfoActivity" key. Starting a chat opens BuyChatSingleActivity with this screen's
 * swipe-back helper. updateData adds a main-page entry that opens the author's home for the loaded
 * res.
 */
package com.welvidor.app.buy.view.activity.chat;

import android.content.Intent;
import android.view.View;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.manager.BuyJumpManager;
import com.welvidor.app.common.view.activity.chat.ChatSingleInfoActivity;

public class BuyChatSingleInfoActivity extends ChatSingleInfoActivity {

    public static void open(BaseActivity baseActivity, String targetId) {
        Intent intent = new Intent(baseActivity, BuyChatSingleInfoActivity.class);
        intent.putExtra("SingleInfoActivity", targetId);
        // open needs a BaseActivity because it starts the screen through that activity's
        // swipe-back helper.
        baseActivity.getSwipeBackHelper().forward(intent);
    }

    @Override
    protected void toSingleChat(ChatFriendRes res) {
        BuyChatSingleActivity.open(this, mSwipeBackHelper, res);
    }

    @Override
    protected void updateData() {
        super.updateData();
        // The entry is shown and wired only after super.updateData, so the click handler uses the
        // res loaded there.
        mainPageV.setVisibility(View.VISIBLE);
        mainPageV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyJumpManager.jumpAuthorHome(context, res);
            }
        });
    }
}
