/*
 * Shows the store's chat list on the shared chat fragment, with a header row that tells whether a
 * meeting room is in use. The meeting state lives in res: onResume and a meeting-created event
 * fetch it, a meeting-stopped event clears it, and each change redraws the adapter so the header
 * binds again. Conversations open as single or group chats according to their type.
 */
package com.welvidor.app.store.view.fragment;

import android.content.Context;
import android.view.View;

import com.belletor.chat.res.ChatGroupRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.adapter.ChatAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.test.ChatDataRes;
import com.welvidor.app.common.view.fragment.ChatFragment;
import com.welvidor.app.store.Chat;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.data.res.chat.ChatMeetingRes;
import com.welvidor.app.store.event.StoreMeetingBuildingSuccess;
import com.welvidor.app.store.event.StoreMeetingStopSuccess;
import com.welvidor.app.store.manager.StoreNotifyManager;
import com.welvidor.app.store.view.activity.StoreChatNoticeActivity;
import com.welvidor.app.store.view.activity.chat.StoreChatMeetingActivity;
import com.welvidor.app.store.view.activity.chat.StoreChatMeetingBuildingActivity;
import com.welvidor.app.store.view.activity.chat.StoreChatSingleActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreChatFragment extends ChatFragment {
    /**
     * Current meeting data. Null means no meeting is running; the header then shows it as free,
     * and a tap opens the screen for starting a new one.
     */
    private ChatMeetingRes res;

    @Override
    protected String getImId() {
        return Common.getImId();
    }

    @Override
    protected void toChat(ChatDataRes chatDataRes) {
        // Type "1" is a one-to-one chat; every other type value is opened as a group meeting.
        if (chatDataRes.getType().equals("1")) {
            StoreChatSingleActivity.open(getActivity(), chatDataRes.getChatFriendRes());
        } else {
            StoreChatMeetingActivity.open(getActivity(), chatDataRes.getChatGroupRes());
        }
    }

    @Override
    protected void toGroup() {

    }

    @Override
    protected void toAdd() {

    }

    @Override
    protected void toContact() {

    }

    @Override
    public void onStore() {

    }

    @Override
    public void onSystem() {

    }

    @Override
    protected void toSetting() {

    }

    @Override
    protected void initView() {
        mainRV = getView().findViewById(R.id.fra_buy_chat_main);
    }

    @Override
    protected void initData() {
        adapter = new StoreChatAdapter(getActivity());
        new StoreNotifyManager(getActivity());
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The base event setup runs first, and then the shared bottom menu is hidden, so this
        // screen shows only the list.
        getView().findViewById(R.id.fra_chat_bottom_menu).setVisibility(View.GONE);
    }

    @Override
    protected String getUserId() {
        return Store.getStore().getPid();
    }

    @Override
    public boolean isShowStore() {
        return false;
    }

    @Override
    public boolean isShowSystem() {
        return false;
    }

    private class StoreChatAdapter extends ChatAdapter {
        public StoreChatAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onInitTop(int position, RecyclerBaseHolder recyclerBaseHolder) {
            // The label reads res at bind time, so it changes only when the adapter is redrawn
            // after res is set or cleared.
            recyclerBaseHolder.setText(R.id.ada_store_chat_top_meeting_state, ObjectUtil.isNull(res) ? "空闲" : "使用中");
            recyclerBaseHolder.getView(R.id.ada_store_chat_top_meeting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There are three cases: with no meeting the creation screen opens; a meeting
                    // with a null member list gives a wait toast; otherwise a group chat carrying
                    // only the meeting id is opened.
                    if (ObjectUtil.isNull(res)) {
                        start(StoreChatMeetingBuildingActivity.class);
                    } else {
                        if (ObjectUtil.isNull(res.getMeetingMember())) {
                            ToastUtil.show("请等待当前会议结束");
                        } else {
                            ChatGroupRes groupRes = new ChatGroupRes();
                            groupRes.setId(res.getId());
                            StoreChatMeetingActivity.open(context, groupRes);
                        }
                    }
                }
            });

            // A null count hides the badge just as zero does. For example, a count of 5 shows the
            // badge with the text from NumberUtil.formatMax("5").
            boolean isShow = !ObjectUtil.isNull(systemCount) && systemCount > 0;
            recyclerBaseHolder.setShow(com.welvidor.app.common.R.id.ada_chat_top_system_count, isShow);
            if (isShow) {
                recyclerBaseHolder.setText(com.welvidor.app.common.R.id.ada_chat_top_system_count, NumberUtil.formatMax(String.valueOf(systemCount)));
            }

            recyclerBaseHolder.getView(R.id.ada_buy_chat_top_system).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start(StoreChatNoticeActivity.class);
                }
            });
        }

        @Override
        protected int getTopLayoutId() {
            return R.layout.adapter_store_chat_top;
        }
    }

    /**
     * Posts the store id and IM id to the meeting-data endpoint. A reply replaces res and redraws
     * the list; a failure is ignored, so the previous state stays on screen.
     */
    private void requestMeetingState() {
        OkGo.<ChatMeetingRes>post(Chat.getMeetingData())
                .tag(this)
                .params("storeId", Store.getStore().getStoreId())
                .params("userId", Common.getImId())
                .execute(new BaseCallback<ChatMeetingRes>() {
                    @Override
                    protected void onFail(String msg) {

                    }

                    @Override
                    protected void onSuccess(ChatMeetingRes data) {
                        res = data;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void meetingStop(StoreMeetingStopSuccess message) {
        // Clearing res locally, without asking the server, switches the header to free and lets
        // the next tap start a new meeting.
        res = null;
        adapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void meetingCreate(StoreMeetingBuildingSuccess message) {
        // The new meeting is fetched from the server rather than built locally, so res holds the
        // server's id and member list.
        requestMeetingState();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching again on every resume picks up meetings that were started or ended while
        // another screen was in front.
        requestMeetingState();
    }
}
