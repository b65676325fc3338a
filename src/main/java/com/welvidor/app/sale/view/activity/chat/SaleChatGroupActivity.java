/*
 * Group chat screen for the sale app. It reads the ChatGroupRes passed by open and uses it for the
 * title, the settings button, the receiver id and the sender role; it reports chat type 1. The
 * sender name starts as the account nickname. Each time the screen resumes and the member lookup
 * succeeds, the name is replaced by this account's show name in the group.
 */
package com.welvidor.app.sale.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belletor.chat.res.ChatGroupMemberRes;
import com.belletor.chat.res.ChatGroupRes;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;

/**
 * 聊天页
 */
public class SaleChatGroupActivity extends SaleChatActivity {
    public static final String TAG = "SaleChatGroupActivity";

    /**
     * Set in initData from the intent. initEvent and the getters read it directly, so they rely on
     * initData having set it.
     */
    private ChatGroupRes chatGroupRes;
    /**
     * Name returned by getUserName. It starts as the account nickname and is overwritten by
     * successful member lookups.
     */
    private String name;

    public static void open(Context context, ChatGroupRes chatGroupRes) {
        Intent intent = new Intent(context, SaleChatGroupActivity.class);
        intent.putExtra(TAG, chatGroupRes);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();

        chatGroupRes = (ChatGroupRes) getIntent().getSerializableExtra(TAG);
        // The settings button is added only when a group was passed in the intent.
        if (!ObjectUtil.isNull(chatGroupRes)) {
            titleView.addRightBtn(R.mipmap.img_title_more_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaleChatGroupSettingActivity.open(SaleChatGroupActivity.this, chatGroupRes.getId());
                }
            });
        }
    }

    /**
     * 事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();

        titleView.setWhiteTheme(chatGroupRes.getGroupName());
        tbbv.setRedPackage(false);

        // Default name, kept until requestMessage succeeds.
        name = Sale.getAccount().getNickname();
    }

    private void requestMessage() {
        // Looks up this account's member record in the group, using the group id and the account
        // pid.
        commonHttpManager.getGroupMemberInfo(chatGroupRes.getId(), Sale.getAccount().getPid(), new BaseCallback<ChatGroupMemberRes>() {
            @Override
            protected void onFail(String tip) {
                // On failure only a toast is shown, and name keeps its previous value.
                ToastUtil.show(tip);
            }

            @Override
            protected void onSuccess(ChatGroupMemberRes data) {
                name = data.getShowName();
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
    protected int getChatType() {
        return 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lookup repeats on every resume, so a show name changed in group settings is picked
        // up when the user returns here.
        requestMessage();
    }
}
