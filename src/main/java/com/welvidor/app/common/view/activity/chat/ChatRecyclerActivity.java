/*
 * Base chat screen that loads history, sends messages and shows received ones for one
 * conversation, single or group, chosen by getChatType(). History comes from the server a page at
 * a time and is prepended to dataList, which backs the adapter. Each outgoing message is handed to
 * MessageProcessor and also appended locally at once. Incoming messages and server reports arrive
 * as sticky, high-priority EventBus events. Events for this conversation are queued onto the main
 * thread and then cancelled so lower-priority subscribers don't also handle them, and a failed
 * report removes the matching local message by msgId. Voice clips are uploaded first and sent with
 * the returned URL in onUploadSuccess.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.SingleMessage;
import com.belletor.chat.event.GroupChatEvent;
import com.belletor.chat.event.ServerReportEvent;
import com.belletor.chat.event.SingleChatEvent;
import com.belletor.chat.im.MessageProcessor;
import com.belletor.chat.im.MessageType;
import com.welvidor.app.assembly.chat.animator.SlideInOutBottomItemAnimator;
import com.welvidor.app.assembly.chat.data.ChatItemBean;
import com.welvidor.app.assembly.chat.data.ChatMessageRes;
import com.welvidor.app.assembly.chat.manager.ChatMessageManager;
import com.welvidor.app.assembly.chat.utils.KeyBoardUtils;
import com.welvidor.app.assembly.chat.widget.AudioRecordButton;
import com.welvidor.app.assembly.chat.widget.pulltorefresh.WrapContentLinearLayoutManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.R;
import com.welvidor.app.common.adapter.ChatRecyclerAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.test.ChatRecordRes;
import com.welvidor.app.common.event.ChatListUpdateEvent;
import com.welvidor.app.common.event.ChatRecordDeleteEvent;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.base.BaseChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 聊天需要继承，实现收发消息
 */
public abstract class ChatRecyclerActivity extends BaseChatActivity implements ChatRecyclerAdapter.OnChatRecyclerAdapterListener {
    protected TitleView titleView;
    private RecyclerView mainRV;

    /**
     * Compared against type in every send method; with any other value those switches match no
     * case and nothing is sent.
     */
    protected final int TYPE_SINGLE = 0;
    protected final int TYPE_GROUP = 1;

    /**
     * Stays -1 until initData copies getChatType() into it.
     */
    protected int type = -1;

    private WrapContentLinearLayoutManager wcLinearLayoutManger;

    private ChatRecyclerAdapter adapter;
    /**
     * Kept in oldest-first order: history pages are inserted at index 0 and new messages are
     * appended at the end, and the adapter is notified by index after each change.
     */
    private List<ChatMessageRes> dataList = new ArrayList<>();
    /**
     * Next history page to request; it starts at 1 and is then taken from the server's pageNum + 1
     * after each successful load.
     */
    private long currentPage = 1;

    private DialogManager dialogManager;


    @Override
    protected void initView() {
        super.initView();
        mainRV = findViewById(R.id.act_base_chat_recycler);
        titleView = new TitleView(this);
    }

    @Override
    protected void initData() {
        super.initData();
        type = getChatType();

        // Replaces the list from the field initializer before the adapter is built, so the adapter
        // and this field refer to the same list.
        this.dataList = new ArrayList<>();
        adapter = new ChatRecyclerAdapter(this, dataList);

        dialogManager = new DialogManager(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        adapter.setBackgroundColor(getContentBackgroundColor());
        adapter.setOnChatRecyclerAdapterListener(this);
        // Marks the conversation read as soon as the screen is set up.
        requestRead();

        // getContentBackgroundColor() returns a color resource id, and 0 means none, so only a
        // non-zero id is resolved to a color.
        if (getContentBackgroundColor() != 0) {
            adapter.setColor(getResources().getColor(getContentBackgroundColor()));
        }

        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps a short conversation against the bottom of the list.
        wcLinearLayoutManger.setStackFromEnd(true);
        mainRV.setLayoutManager(wcLinearLayoutManger);
        mainRV.setItemAnimator(new SlideInOutBottomItemAnimator(mainRV));
        mainRV.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setVoiceIsReadListener(new ChatRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(final int position) {
                // unReadPosition stores positions as strings, so the clicked position is compared
                // as text, and only its first match is removed.
                for (int i = 0; i < adapter.unReadPosition.size(); i++) {
                    if (adapter.unReadPosition.get(i).equals("" + position)) {
                        adapter.unReadPosition.remove(i);
                        break;
                    }
                }
            }
        });

        voiceBtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String path) {
                // sendVoice does not send directly; it starts an upload, and the message goes out
                // from onUploadSuccess.
                sendVoice(seconds, path);
            }

            @Override
            public void onStart() {
                adapter.stopPlayVoice();
            }
        });

        mainRV.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Starting to drag the list closes the panels through reset() and hides the
                // keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //滑动时候,隐藏
                    reset();
                    KeyBoardUtils.hideKeyBoard(ChatRecyclerActivity.this, mEditTextContent);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Without a sender id nothing is loaded; the dialog's dismissal leaves the screen through
        // the swipe-back helper.
        if (TextUtils.isEmpty(getSendId())) {
            dialogManager.hint("您的登录状态异常，请尝试重新登录", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mSwipeBackHelper.backward();
                }
            });
        } else {
            requestRecord();
        }
    }


    private void requestRead() {
        // On success a ChatListUpdateEvent is posted for other subscribers; a failure is ignored.
        commonHttpManager.setChatRead(type, getGroupType(), getRecordType(), getReceivedId(), new BaseCallback<Object>() {
            @Override
            protected void onSuccess(Object groupChatRes) {
                EventBus.getDefault().post(new ChatListUpdateEvent());
            }

            @Override
            protected void onFail(String msg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // On leaving, the list is emptied and detached from the RecyclerView, and the conversation
        // is marked read again.
        dataList.clear();
        adapter.notifyDataSetChanged();
        mainRV.setAdapter(null);
        requestRead();
        super.onDestroy();
    }

    /**
     * Guards against overlapping history loads; both callbacks clear it, so a failed load can be
     * retried.
     */
    private boolean isRequesting;

    protected void requestRecord() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        commonHttpManager.getChatRecord(getReceivedId(), currentPage, getChatType(), getRecordType(), isMeeting(), new BaseCallback<ChatRecordRes>() {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
                isRequesting = false;
            }

            @Override
            protected void onSuccess(ChatRecordRes chatRecordRes) {
                isRequesting = false;
                // Each page is reversed and then inserted in front of the rows already shown. For
                // example, a page [5,4,3] placed before existing [6,7] gives [3,4,5,6,7].
                Collections.reverse(chatRecordRes.getContent());
                dataList.addAll(0, chatRecordRes.getContent());
                adapter.notifyItemRangeInserted(0, chatRecordRes.getContent().size());
                // The adapter's load-more is turned off once the server reports the last page.
                if (chatRecordRes.isLastPage()) {
                    adapter.setLoadMore(false);
                } else {
                    adapter.setLoadMore(true);
                }
                currentPage = chatRecordRes.getPageNum() + 1;
            }
        });
    }

    //滚动到底部
    private void scrollToBottom() {
        // The scroll is posted with a 200 ms delay rather than run at once, and it targets the
        // adapter's last item.
        mainRV.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainRV.scrollToPosition(adapter.getItemCount() - 1);
            }
        }, 200);
    }

    @Override
    public void onDeleteItem(final ChatItemBean chatItemBean) {
        // The row is removed locally only after the server confirms the delete; on failure it
        // stays and a toast is shown.
        commonHttpManager.deleteChatItem(type, chatItemBean.getChatMessageRes().getId(), new DialogCallback<Object>(context) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object o) {
                adapter.deleteItem(chatItemBean.getChatMessageRes());
            }
        });
    }


    /**
     * 刷新消息列表
     */
    private synchronized void sendOk() {
        // Called after the new message has been appended to dataList; it empties the input box and
        // scrolls to the bottom.
        mEditTextContent.setText("");
        adapter.notifyItemInserted(dataList.size());
        scrollToBottom();
    }

    //收消息
    private synchronized void receiveOk() {
        adapter.notifyItemInserted(dataList.size());
        scrollToBottom();
    }

    /**
     * 获取发送者 ID
     *
     * @return 发送者 ID
     */
    protected abstract String getSendId();

    /**
     * 获取单聊类型
     *
     * @return 单聊类型
     */
    protected abstract Integer getSingleType();

    /**
     * 获取群聊类型
     *
     * @return 群聊类型
     */
    protected abstract Integer getGroupType();

    /**
     * 获取聊天类型
     *
     * @return 聊天类型
     */
    protected abstract int getChatType();

    /**
     * 获取接收者 ID
     *
     * @return 接收者 ID
     */
    protected abstract String getReceivedId();

    /**
     * 获取发送者用户名
     *
     * @return 用户名
     */
    protected abstract String getUserName();


    /**
     * 获取发送者头像
     *
     * @return 头像
     */
    protected abstract String getUserIcon();


    /**
     * Defaults that subclasses may override: not a meeting, no send role, record type 0, no store
     * id, no initiator, no background color, and empty receiver name and icon.
     */
    protected boolean isMeeting() {
        return false;
    }

    protected String getSendRole() {
        return null;
    }

    protected int getRecordType() {
        return 0;
    }

    /**
     * 单聊消息附带的店铺 ID
     */
    protected String getStoreId() {
        return null;
    }

    /**
     * @return 发起人
     */
    protected String getInitiator() {
        return null;
    }

    protected int getContentBackgroundColor() {
        return 0;
    }

    public String getReceivedName() {
        return "";
    }

    public String getReceivedIcon() {
        return "";
    }

    /**
     * 发送文本消息
     */
    @Override
    protected void sendMessage() {
        String message = mEditTextContent.getText().toString();
        // The input text is sent as-is; if type matches neither constant, nothing is sent.
        switch (type) {
            case TYPE_SINGLE:
                sendSingleMessage(message, MessageType.MessageContentType.TEXT.getMsgContentType(), null);
                break;
            case TYPE_GROUP:
                sendGroupMessage(message, MessageType.MessageContentType.TEXT.getMsgContentType(), null);
                break;
        }
    }

    @Override
    protected void sendMoney(String money) {
        // Money messages exist only for single chats; in a group this method does nothing.
        switch (type) {
            case TYPE_SINGLE:
                sendSingleMessage(money, MessageType.MessageContentType.MONEY.getMsgContentType(), null);
                break;
        }
    }

    //发送群消息 自己
    private void sendGroupMessage(String message, int messageContentType, String appendParam) {
        GroupMessage groupChatMessage = new GroupMessage();
        groupChatMessage.setGroupChatType(getGroupType());
        // The random msgId is what onServerReport later matches to find and remove this message if
        // the server rejects it.
        groupChatMessage.setMsgId(UUID.randomUUID().toString());
        groupChatMessage.setMsgType(MessageType.GROUP_CHAT.getMsgType());
        groupChatMessage.setContentType(messageContentType);
        groupChatMessage.setSendUserId(getSendId());
        groupChatMessage.setReceivedId(getReceivedId());
        groupChatMessage.getGroup().setId(getReceivedId());
        groupChatMessage.getGroup().setRole(getSendRole());
        groupChatMessage.setTimestamp(System.currentTimeMillis());
        groupChatMessage.setKey(getSendId());
        groupChatMessage.setContent(message);
        groupChatMessage.setAppendParam(appendParam);
        // The message is sent and then shown locally straight away, without waiting for a server
        // report.
        MessageProcessor.getInstance().sendMsg(groupChatMessage);

        ChatMessageRes chatMessageRes = ChatMessageManager.getGroupSendMessage(groupChatMessage, getUserName(), getUserIcon(), getInitiator());
        dataList.add(chatMessageRes);
        sendOk();
    }

    //发送单聊消息 自己
    private void sendSingleMessage(String message, int messageContentType, String appendParam) {
        SingleMessage singleMessage = new SingleMessage();
        singleMessage.setChatType(getSingleType());
        singleMessage.setMsgId(UUID.randomUUID().toString());
        singleMessage.setMsgType(MessageType.SINGLE_CHAT.getMsgType());
        singleMessage.setContentType(messageContentType);
        singleMessage.setSendUserId(getSendId());
        singleMessage.setReceivedId(getReceivedId());
        singleMessage.setTimestamp(System.currentTimeMillis());
        singleMessage.setKey(getSendId());
        singleMessage.setContent(message);
        singleMessage.setAppendParam(appendParam);

        // Only single messages carry the store id.
        singleMessage.setStoreId(getStoreId());
        MessageProcessor.getInstance().sendMsg(singleMessage);

        ChatMessageRes chatMessageRes = ChatMessageManager.getSingleSendMessage(singleMessage, getUserName(), getUserIcon());
        dataList.add(chatMessageRes);
        sendOk();
    }

    //发送语音消息 自己
    private String filePath;
    private String seconds;

    @Override
    protected void sendVoice(float seconds, String filePath) {
        this.filePath = filePath;
        this.seconds = String.valueOf(seconds);
        fileUploadManager.upload(filePath);
    }

    //发送图片消息 自己
    @Override
    protected void sendImage(String filePath) {
        switch (type) {
            case TYPE_SINGLE:
                sendSingleMessage(filePath, MessageType.MessageContentType.IMAGE.getMsgContentType(), null);
                break;
            case TYPE_GROUP:
                sendGroupMessage(filePath, MessageType.MessageContentType.IMAGE.getMsgContentType(), null);
                break;
        }
    }

    //发送视频 自己
    @Override
    protected void sendVideo(String filePath) {
        switch (type) {
            case TYPE_SINGLE:
                sendSingleMessage(filePath, MessageType.MessageContentType.VIDEO.getMsgContentType(), null);
                break;
            case TYPE_GROUP:
                sendGroupMessage(filePath, MessageType.MessageContentType.VIDEO.getMsgContentType(), null);
                break;
        }
    }

    //发送商品
    @Override
    protected void sendGoods(ProductInfoRes productInfoRes) {
        switch (type) {
            case TYPE_SINGLE:
                // A goods message carries the product images as its content and the product body
                // as appendParam.
                sendSingleMessage(productInfoRes.getProductImages(), MessageType.MessageContentType.GOODS.getMsgContentType(), productInfoRes.getBody());
                break;
            case TYPE_GROUP:
                sendGroupMessage(productInfoRes.getProductImages(), MessageType.MessageContentType.GOODS.getMsgContentType(), productInfoRes.getBody());
                break;
        }
    }

    //接收消息
    private void receriveMsgText(SingleMessage singleMessage) {
        ChatMessageRes chatMessageRes = ChatMessageManager.getSingleReceivedMessage(singleMessage);
        dataList.add(chatMessageRes);
        receiveOk();
    }

    private void receriveMsgText(GroupMessage groupMessage) {
        ChatMessageRes chatMessageRes = ChatMessageManager.getGroupReceivedMessage(groupMessage);
        dataList.add(chatMessageRes);
        receiveOk();//收消息
    }

    /**
     * 通知跳转文章页面
     *
     * @param opusRes 参数
     */
    public abstract void toOpusArticle(OpusRes opusRes);

    /**
     * 通知跳转视频页
     *
     * @param opusRes 参数
     */
    public abstract void toOpusVideo(OpusRes opusRes);

    /**
     * 通知跳转商品详情
     *
     * @param productInfoRes 参数
     */
    public abstract void toProductDetail(ProductInfoRes productInfoRes);

    /*
     * 跳转商品分享
     */
    @Override
    protected Class<? extends ChatProductActivity> getChatProductActivity() {
        return null;
    }

    /**
     * 上传文件成功
     */
    @Override
    public void onUploadSuccess(List<String> urlList) {
        super.onUploadSuccess(urlList);
        // Only acts while a voice clip is pending. It sends the first URL with the stored
        // duration, then clears filePath so a later upload callback cannot resend the clip.
        if (!TextUtils.isEmpty(filePath)) {
            switch (type) {
                case TYPE_SINGLE:
                    sendSingleMessage(urlList.get(0), MessageType.MessageContentType.VOICE.getMsgContentType(), seconds);
                    break;
                case TYPE_GROUP:
                    sendGroupMessage(urlList.get(0), MessageType.MessageContentType.VOICE.getMsgContentType(), seconds);
                    break;
            }
            filePath = null;
        }
    }

    /**
     * 通知删除会话记录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChatRecordDeleteEvent(ChatRecordDeleteEvent chatRecordDeleteEvent) {
        // The event is sticky, so a delete posted before this screen subscribed still clears the
        // list if its target is this conversation.
        if (getReceivedId().equals(chatRecordDeleteEvent.getTarId())) {
            adapter.clear();
        }
    }

    /**
     * POSTING mode runs on the thread that posts the event, which EventBus requires for
     * cancelEventDelivery. The list update is therefore posted to mainRV so it runs on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1000, sticky = true)
    public void onSingleEvent(SingleChatEvent singleChatEvent) {
        final SingleMessage singleRes = singleChatEvent.getSingleMessage();
        // A single message belongs here only if it was sent by the current chat partner; in that
        // case it is shown and consumed, otherwise it is left for other subscribers.
        if (singleRes.getSendUserId().equals(getReceivedId())) {
            mainRV.post(new Runnable() {
                @Override
                public void run() {
                    receriveMsgText(singleRes);
                }
            });
            EventBus.getDefault().cancelEventDelivery(singleChatEvent);
        } else {
            Log.e("x", "xxxx");
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1000, sticky = true)
    public void onGroupEvent(GroupChatEvent groupChatEvent) {
        final GroupMessage groupMessage = groupChatEvent.getGroupMessage();
        // A group message is matched by its group id against getReceivedId().
        if (groupMessage.getGroup().getId().equals(getReceivedId())) {
            mainRV.post(new Runnable() {
                @Override
                public void run() {
                    receriveMsgText(groupMessage);
                }
            });
            EventBus.getDefault().cancelEventDelivery(groupChatEvent);
        }
    }

    /**
     * 处理服务器返回信息
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1000, sticky = true)
    public void onServerReport(final ServerReportEvent serverReportEvent) {
        // Any resCode other than "1" is treated as a failure. On the main thread a hint is shown
        // and dataList is searched from the end for the row with the reported msgId; only that one
        // row is removed.
        if (!serverReportEvent.getResCode().equals("1")) {
            //发送失败：提示并移除对应的消息
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialogManager.hint(serverReportEvent.getResMessage());
                    for (int i = dataList.size() - 1; i >= 0; i--) {
                        if (serverReportEvent.getMsgId().equals(dataList.get(i).getMsgId())) {
                            dataList.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
        }
        // The report is consumed whether it signals success or failure.
        EventBus.getDefault().cancelEventDelivery(serverReportEvent);
    }

    /**
     * 加载更多会话记录
     */
    @Override
    public void loadRecord() {
        // Called by the adapter to load the next, older page; requestRecord ignores the call while
        // a load is already running.
        requestRecord();
    }


    @Override
    public void onIconClick(String userId) {

    }
}
