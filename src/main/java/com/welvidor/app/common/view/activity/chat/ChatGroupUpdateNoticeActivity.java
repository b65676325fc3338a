/*
 * Edits a chat group's notice on a dedicated screen with its own layout. The current notice and
 * group id arrive as intent extras and prefill the text field. The title bar's "确定" button trims
 * the text and rejects blank input before posting the notice. On success a type-3
 * ChatGroupListUpdateEvent carries the server's notice back to listeners, and then the screen
 * closes.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatGroupRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.event.ChatGroupListUpdateEvent;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 更改群公告
 */

public class ChatGroupUpdateNoticeActivity extends CommonBaseActivity {
    /**
     * Used as the intent extra key for the current notice text, not as a log tag.
     */
    protected static final String TAG = "ChatGroupUpdateNoticeActivity";
    protected static final String GROUP_ID = "GROUP_ID";

    private TextView contentTV;
    private String initContent;

    private String groupId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_group_update_notice;
    }

    @Override
    protected void initView() {
        // Confirm handler: the text is trimmed first, so input of only spaces becomes "" and is
        // stopped with the "请输入群公告" toast before any request.
        new TitleView(this).setWhiteTheme("设置群公告").addRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentTV.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入群公告");
                    return;
                }
                // Sends the trimmed text, so leading and trailing whitespace never reaches the
                // server.
                requestConfirm(content);
            }
        });
        contentTV = findViewById(R.id.act_single_info_check_edit);
    }

    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra(GROUP_ID);
        // May be null when no notice was passed, in which case the field starts empty.
        initContent = getIntent().getStringExtra(TAG);
    }

    @Override
    protected void initEvent() {
        // Prefills the field, which depends on initData having already stored initContent.
        contentTV.setText(initContent);
    }

    private void requestConfirm(String content) {
        // Sends only groupNotice with the ids, so this request updates just the notice.
        OkGo.<ChatGroupRes>post(Chat.updateGroupInfo())
                .tag(this)
                .params("userId", Common.getImId())
                .params("groupId", groupId)
                .params("groupNotice", content)
                .execute(new DialogCallback<ChatGroupRes>(context) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatGroupRes result) {
                        ToastUtil.show("修改成功");
                        // Type 3 carries the notice; the group settings handler redraws on it but
                        // changes only the name for type 2.
                        EventBus.getDefault().post(new ChatGroupListUpdateEvent(3, result.getGroupNotice()));
                        finish();
                    }
                });
    }


    public static void open(Context context, BGASwipeBackHelper mSwipeBackHelper, String notice, String groupId) {
        Intent intent = new Intent(context, ChatGroupUpdateNoticeActivity.class);
        intent.putExtra(TAG, notice);
        intent.putExtra(GROUP_ID, groupId);
        mSwipeBackHelper.forward(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this screen's tagged request on destroy, so the success callback cannot call
        // finish on a dead screen.
        OkGo.getInstance().cancelTag(this);
    }
}
