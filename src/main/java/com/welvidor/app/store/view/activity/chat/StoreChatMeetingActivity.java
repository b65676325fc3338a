/*
 * Runs a meeting room on top of the shared StoreChatActivity chat screen, for the ChatGroupRes
 * passed in through open(). On start it asks the server for the current meeting state. It reveals
 * the top menu (add member, end meeting) only when the current user is the initiator of this same
 * meeting. Ending goes through a confirm dialog and then a stop request; on success that request
 * broadcasts StoreMeetingStopSuccess and closes the screen. The overrides at the end give the base
 * chat its sender id (the user's IM id), its receiver id (the group id) and meeting mode.
 */
package com.welvidor.app.store.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.belletor.chat.res.ChatGroupRes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.chat.ChatProductActivity;
import com.welvidor.app.store.Chat;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.data.res.chat.ChatMeetingRes;
import com.welvidor.app.store.event.StoreMeetingStopSuccess;

import org.greenrobot.eventbus.EventBus;

public class StoreChatMeetingActivity extends StoreChatActivity {

    public static final String TAG = "StoreChatMeetingActivity";

    private View stopV;
    private View addV;
    private DialogManager dialogManager;
    private ChatGroupRes chatGroupRes;
    private View menuV;
    private ChatMeetingRes res;

    /**
     * The group is carried as a Serializable extra under TAG, which initData reads back. Callers
     * must pass a non-null group, because the click handlers and getReceivedId dereference it.
     */
    public static void open(Context context, ChatGroupRes chatGroupRes) {
        Intent intent = new Intent(context, StoreChatMeetingActivity.class);
        intent.putExtra(TAG, chatGroupRes);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        menuV = findViewById(R.id.act_base_chat_top_menu);
        addV = findViewById(R.id.act_base_chat_top_menu_add);
        stopV = findViewById(R.id.act_base_chat_top_menu_stop);
    }

    @Override
    protected void initData() {
        super.initData();
        dialogManager = Store.getDialogManager(this);
        chatGroupRes = (ChatGroupRes) getIntent().getSerializableExtra(TAG);
        titleView.addRightBtn(R.mipmap.img_title_more_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreChatMeetingPeopleActivity.open(StoreChatMeetingActivity.this, chatGroupRes.getId());
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        titleView.setWhiteTheme("会议室");
        addV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreChatGroupAddMemberActivity.open(context, mSwipeBackHelper, chatGroupRes.getId());
            }
        });
        stopV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog's cancel path does nothing, so only onConfirm sends the stop
                // request.
                dialogManager.confirm("确定要结束会议室吗？", new ConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        requestStopMeeting();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        requestMeetingState();
    }

    /**
     * The request is tagged with the activity so it can be cancelled by tag. The response is kept
     * in res, which getInitiator also reads.
     */
    private void requestMeetingState() {
        ((PostRequest) OkGo.post(Chat.getMeetingData()))
                .tag(this)
                .params("storeId", Store.getStore().getStoreId())
                .params("userId", Common.getImId())
                .execute(new BaseCallback<ChatMeetingRes>() {
                    @Override
                    protected void onFail(String msg) {

                    }

                    @Override
                    protected void onSuccess(ChatMeetingRes meetingRes) {
                        res = meetingRes;
                        Log.e("查看会议室状态", String.valueOf(meetingRes));
                        // All four checks must pass: a non-null response, a non-null member, the
                        // member flagged as initiator, and the response's meeting id equal to this
                        // group's id. Being initiator of some other meeting therefore does not
                        // show the menu here.
                        if (res != null && res.getMeetingMember() != null && res.getMeetingMember().isInitiator() && res.getId().equals(chatGroupRes.getId())) {
                            menuV.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected String getSendId() {
        return Common.getImId();
    }

    @Override
    protected String getReceivedId() {
        return chatGroupRes.getId();
    }

    /**
     * 请求结束会议
     */
    private void requestStopMeeting() {
        ((PostRequest) OkGo.post(Chat.stopMeeting()))
                .tag(this)
                .params("meetingId", chatGroupRes.getId())
                .execute(new BaseCallback<ChatMeetingRes>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatMeetingRes meetingRes) {
                        ToastUtil.show("会议结束成功");
                        // The event is posted before finish so subscribers on the default bus
                        // learn the meeting ended even though this screen closes right after.
                        EventBus.getDefault().post(new StoreMeetingStopSuccess());
                        finish();
                    }
                });
    }

    @Override
    protected String getInitiator() {
        // Returns null until requestMeetingState has succeeded with a member in the response.
        if (res != null && res.getMeetingMember() != null) {
            return res.getMeetingMember().getIsInitiator();
        }
        return null;
    }

    @Override
    protected Class<? extends ChatProductActivity> getChatProductActivity() {
        return null;
    }

    @Override
    protected int getChatType() {
        return 1;
    }

    @Override
    protected boolean isMeeting() {
        return true;
    }
}
