/*
 * A chat screen for one friend, built on StoreChatActivity. open puts the friend record in the
 * intent under TAG. initData reads it back after the parent's setup and adds a title button that
 * opens the friend settings screen, and initEvent titles the screen with the friend's display
 * name. The friend's id is the receiver id reported to the parent.
 */
package com.welvidor.app.store.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.store.R;

public class StoreChatSingleActivity extends StoreChatActivity {

    public static final String TAG = "StoreChatSingleActivity";
    private ChatFriendRes chatFriendRes;

    @Override
    protected void initData() {
        super.initData();
        // This is null when the screen is started without open, and then initEvent and
        // getReceivedId fail on it.
        chatFriendRes = (ChatFriendRes) getIntent().getSerializableExtra(TAG);

        titleView.addRightBtn(R.mipmap.img_title_more_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreChatFriendSettingActivity.open(StoreChatSingleActivity.this, chatFriendRes);
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        titleView.setWhiteTheme(chatFriendRes.getShowName());
    }

    /**
     * Returns a fixed value that this subclass reports to StoreChatActivity.
     */
    @Override
    protected int getChatType() {
        return 0;
    }

    @Override
    protected String getReceivedId() {
        return chatFriendRes.getId();
    }

    public static void open(Context context, ChatFriendRes chatFriendRes) {
        Intent intent = new Intent(context, StoreChatSingleActivity.class);
        intent.putExtra(TAG, chatFriendRes);
        // Unlike the other screens here, this one is started with Context.startActivity, so any
        // Context can launch it.
        context.startActivity(intent);
    }

}
