/*
 * One-to-one chat screen. open passes the friend under this class's TAG, and initData reads it
 * back and adds a settings button. The friend's id becomes the receiver id and the friend's show
 * name becomes the title. Chat type 0 marks a single chat, against 1 in SaleChatGroupActivity.
 */
package com.welvidor.app.sale.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.common.view.activity.chat.ChatFriendSettingActivity;
import com.welvidor.app.sale.R;

/**
 * 聊天页
 */
public class SaleChatSingleActivity extends SaleChatActivity {
    public static final String TAG = "SaleChatSingleActivity";

    /**
     * Set in initData. initEvent and getReceivedId read it directly.
     */
    private ChatFriendRes chatFriendRes;

    @Override
    protected void initData() {
        super.initData();

        chatFriendRes = (ChatFriendRes) getIntent().getSerializableExtra(TAG);
        if (!ObjectUtil.isNull(chatFriendRes)) {
            titleView.addRightBtn(R.mipmap.img_title_more_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Friend settings are opened by the friend's id only.
                    ChatFriendSettingActivity.open(context, mSwipeBackHelper, chatFriendRes.getId());
                }
            });
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        titleView.setWhiteTheme(chatFriendRes.getShowName());
    }

    public static void open(Context context, ChatFriendRes chatFriendRes) {
        Intent intent = new Intent(context, SaleChatSingleActivity.class);
        // Uses this class's TAG, which is the key initData reads back.
        intent.putExtra(TAG, chatFriendRes);
        context.startActivity(intent);
    }

    @Override
    protected String getReceivedId() {
        return chatFriendRes.getId();
    }

    @Override
    protected int getChatType() {
        return 0;
    }
}
