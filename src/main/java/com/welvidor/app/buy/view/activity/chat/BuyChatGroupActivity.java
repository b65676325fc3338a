/*
 * Buy-side group chat screen. The group arrives as a serialized ChatGroupRes extra and supplies
 * the title, the receiver id and the sender role, and the title bar gains a button to the group
 * settings. The sender's display name starts as the account nickname and is replaced by the member
 * show name fetched on each resume.
 */
package com.welvidor.app.buy.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatGroupMemberRes;
import com.belletor.chat.res.ChatGroupRes;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.common.callback.BaseCallback;

public class BuyChatGroupActivity extends BuyChatActivity {

    public static final String TAG = BuyChatGroupActivity.class.getSimpleName();

    private ChatGroupRes chatGroupRes;
    /**
     * Name used for outgoing messages; it keeps its last value if the member lookup fails.
     */
    private String name;

    @Override
    protected void initData() {
        super.initData();
        chatGroupRes = (ChatGroupRes) getIntent().getSerializableExtra(BuyChatGroupActivity.class.getSimpleName());
        // Without a group, no settings button is added.
        if (ObjectUtil.isNull(chatGroupRes)) return;
        titleView.addRightBtn(R.mipmap.img_title_more_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyChatGroupSettingActivity.open(BuyChatGroupActivity.this, chatGroupRes.getId());
            }
        });
    }

    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, ChatGroupRes chatGroupRes) {
        Intent intent = new Intent(context, BuyChatGroupActivity.class);
        intent.putExtra(BuyChatGroupActivity.class.getSimpleName(), chatGroupRes);
        // A null helper falls back to a plain startActivity, for callers that have only a Context.
        if (swipeBackHelper != null) {
            swipeBackHelper.forward(intent);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        titleView.setWhiteTheme(chatGroupRes.getGroupName());
        // Red packets are switched off for this screen.
        tbbv.setRedPackage(false);
        name = Buy.getAccount().getNickname();
    }

    private void requestMessage() {
        // Looks up this account's membership by group id and account pid.
        commonHttpManager.getGroupMemberInfo(chatGroupRes.getId(), Buy.getAccount().getPid(), new BaseCallback<ChatGroupMemberRes>() {
            @Override
            protected void onFail(String message) {
                ToastUtil.show(message);
            }

            @Override
            protected void onSuccess(ChatGroupMemberRes chatGroupMemberRes) {
                name = chatGroupMemberRes.getShowName();
            }
        });
    }

    @Override
    protected String getReceivedId() {
        return chatGroupRes.getId();
    }

    @Override
    protected String getSendRole() {
        return chatGroupRes.getRole();
    }

    @Override
    protected String getUserName() {
        return name;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume, so a changed group nickname takes effect when the user
        // returns to the chat.
        requestMessage();
    }

    @Override
    protected int getChatType() {
        // This screen uses chat type 1, while BuyChatGuideActivity uses 0.
        return 1;
    }
}
