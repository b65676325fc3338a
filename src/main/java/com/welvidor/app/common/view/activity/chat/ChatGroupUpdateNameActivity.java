/*
 * Edits a chat group's name using the shared EditActivity input screen. The group id comes from
 * the intent, and the current name travels under the "CommonActivity" extra. When the base screen
 * reports confirm, the entered value is posted to the group-info endpoint. On success a type-2
 * ChatGroupListUpdateEvent carries the server's name back to listeners such as the group settings
 * screen, and then this screen closes.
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
 * 群聊更改名字
 */

public class ChatGroupUpdateNameActivity extends EditActivity {
    /**
     * Intent extra key, shared by open and initData, under which the group id is passed.
     */
    protected static final String GROUP_ID = "GROUP_ID";

    private String groupId;

    @Override
    protected void initData() {
        super.initData();
        // Calls super first so the base class finishes its own intent setup before the group id is
        // read.
        groupId = getIntent().getStringExtra(GROUP_ID);
    }

    @Override
    protected void onClickConfirm() {
        requestConfirm();
    }

    /**
     * 确定更新群名称
     */
    private void requestConfirm() {
        // Sends only groupName with the ids, so this request updates just the name.
        OkGo.<ChatGroupRes>post(Chat.updateGroupInfo())
                .tag(this)
                .params("userId", Common.getImId())
                .params("groupId", groupId)
                .params("groupName", getValue())
                .execute(new DialogCallback<ChatGroupRes>(context) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatGroupRes result) {
                        ToastUtil.show("修改成功");
                        // Type 2 tells subscribers to replace their stored group name with the
                        // value the server returned.
                        EventBus.getDefault().post(new ChatGroupListUpdateEvent(2, result.getGroupName()));
                        finish();
                    }
                });
    }

    public static void open(Context context, String name, BGASwipeBackHelper mSwipeBackHelper, String groupId) {
        Intent intent = new Intent(context, ChatGroupUpdateNameActivity.class);
        // The current name is put under "CommonActivity" to match the key the EditActivity base
        // class reads.
        intent.putExtra("CommonActivity", name);
        intent.putExtra(GROUP_ID, groupId);
        mSwipeBackHelper.forward(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight under this activity's tag, so its callbacks are not
        // run against a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected String getEmptyText() {
        return "请输入群名称";
    }

    @Override
    protected String getHintText() {
        return "请输入群名称";
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_NULL;
    }

    @Override
    protected String getTitleShow() {
        return "设置群名称";
    }
}
