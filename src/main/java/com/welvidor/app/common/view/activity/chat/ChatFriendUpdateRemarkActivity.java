/*
 * Edits a friend's remark. open passes the current remark plus the user and friend ids, initData
 * reads the ids back, and confirming posts getValue() as the remark to the friend-setting
 * endpoint. On success it posts a type 3 ChatContactListUpdateEvent carrying the server's remark,
 * which ChatFriendSettingActivity.onUpdateSuccess applies, and then finishes. Requests tagged with
 * this activity are cancelled in onDestroy.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.test.ChatFriendInfoRes;
import com.welvidor.app.common.event.ChatContactListUpdateEvent;
import com.welvidor.app.common.view.activity.EditActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * des 编辑好友备注
 */
public class ChatFriendUpdateRemarkActivity extends EditActivity {

    /**
     * Intent keys written by open and read in initData.
     */
    protected static final String FRIEND_ID = "FRIEND_ID";
    protected static final String USER_ID = "USER_ID";

    private String friendId;

    private String userId;

    @Override
    protected void initData() {
        super.initData();
        friendId = getIntent().getStringExtra(FRIEND_ID);
        userId = getIntent().getStringExtra(USER_ID);
    }

    @Override
    protected void onClickConfirm() {
        requestConfirm();
    }

    /**
     * 请求确认
     */
    private void requestConfirm() {
        // Tagged with this activity so that the cancelTag call in onDestroy drops the request if
        // the screen closes first.
        OkGo.<ChatFriendInfoRes>post(Chat.updateFriendSetting())
                .tag(this)
                .params("userId", userId)
                .params("friendId", friendId)
                .params("remark", getValue())
                .execute(new DialogCallback<ChatFriendInfoRes>(context) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatFriendInfoRes result) {
                        ToastUtil.show("修改成功");
                        // The event carries the remark returned by the server, not the local
                        // input.
                        EventBus.getDefault().post(new ChatContactListUpdateEvent(3, result.getRemark()));
                        finish();
                    }
                });
    }

    public static void open(Context context, String value, String userId, String friendId) {
        Intent intent = new Intent(context, ChatFriendUpdateRemarkActivity.class);
        // The current remark goes under the "CommonActivity" key, separate from the two id keys.
        intent.putExtra("CommonActivity", value);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(FRIEND_ID, friendId);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleShow() {
        return "设置备注";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected int getInputType() {
        return 0;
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
    protected boolean isCheckEmpty() {
        // Returns false; when the remark ends up empty, the settings screen's updateData hides its
        // remark line.
        return false;
    }
}
