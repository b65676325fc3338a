/*
 * Edits the current member's remark for a chat group through the shared EditActivity input screen.
 * It is like the name screen, but it posts to a separate remark endpoint and identifies the user
 * as memberId. It also turns off the base empty check. On success a type-4
 * ChatGroupListUpdateEvent carries the server's remark, and then the screen closes.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatGroupRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.event.ChatGroupListUpdateEvent;
import com.welvidor.app.common.view.activity.EditActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 群聊设置备注
 */

public class ChatGroupUpdateRemarkActivity extends EditActivity {

    /**
     * Intent extra key, shared by open and initData, under which the group id is passed.
     */
    protected static final String GROUP_ID = "GROUP_ID";
    private String groupId;

    @Override
    protected void initData() {
        super.initData();
        // Calls super first so the base class completes its intent setup before the group id is
        // read.
        groupId = getIntent().getStringExtra(GROUP_ID);
    }

    @Override
    protected void onClickConfirm() {
        requestConfirm();
    }

    /**
     * 确定更新群备注
     */
    private void requestConfirm() {
        // Uses the remark endpoint, which takes memberId instead of userId, so the remark belongs
        // to the current member.
        OkGo.<ChatGroupRes>post(Chat.updateGroupRemark())
                .tag(this)
                .params("memberId", Common.getImId())
                .params("groupId", groupId)
                .params("remark", getValue())
                .execute(new DialogCallback<ChatGroupRes>(context) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatGroupRes result) {
                        ToastUtil.show("修改成功");
                        // Type 4 carries the remark taken from the server's response.
                        EventBus.getDefault().post(new ChatGroupListUpdateEvent(4, result.getRemark()));
                        finish();
                    }
                });
    }

    public static void open(Context context, BGASwipeBackHelper mSwipeBackHelper, String name, String groupId) {
        Intent intent = new Intent(context, ChatGroupUpdateRemarkActivity.class);
        intent.putExtra("CommonActivity", name);
        intent.putExtra(GROUP_ID, groupId);
        // Starts the screen through context.startActivity directly, unlike the other group edit
        // screens, which forward through the swipe-back helper.
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected boolean isCheckEmpty() {
        return false;
    }

    @Override
    protected String getEmptyText() {
        return "请输入备注";
    }

    @Override
    protected String getHintText() {
        return "请输入备注";
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_NULL;
    }

    @Override
    protected String getTitleShow() {
        return "设置备注";
    }
}
