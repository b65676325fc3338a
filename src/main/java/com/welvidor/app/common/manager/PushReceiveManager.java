/*
 * Turns a raw push payload string into a typed message and passes it to a role-specific hook that
 * may return an Intent to open. dealData parses the JSON twice: first to read the head's message
 * type, then again with the body class that type calls for, and routes by type code to one private
 * handler. Each handler drops the message unless its receiver id matches the logged-in IM id from
 * Common, then asks the hook for the current client role from Common.getTypeToken. Subclasses
 * override the protected hooks, which return null here. A non-null Intent is launched through the
 * activity's swipe-back helper.
 */
package com.welvidor.app.common.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.bean.AppMessage;
import com.belletor.chat.bean.CheckMessage;
import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.GuideMessage;
import com.belletor.chat.bean.SingleMessage;
import com.belletor.chat.im.MessageType;
import com.belletor.chat.res.ChatCheckRes;
import com.belletor.chat.res.GroupRes;
import com.belletor.chat.res.GuideRes;
import com.belletor.chat.res.NoticeInfoRes;
import com.belletor.chat.res.SingleRes;
import com.belletor.im.protobuf.MessageProto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvidor.app.base.util.LogUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.view.activity.chat.ChatCheckDetailActivity;

import java.lang.reflect.Type;

/**
 * Abstract only so that subclasses supply the per-role hooks; it declares no abstract methods.
 */
public abstract class PushReceiveManager {

    /**
     * Taken from the activity once at construction, and every navigation from forward goes through
     * it.
     */
    private BGASwipeBackHelper mSwipeBackHelper;
    protected Context context;

    /**
     * The helper is fetched once here, so whatever the activity returns at this moment is what
     * forward uses later.
     */
    public PushReceiveManager(BaseActivity context) {

        this.context = context;
        mSwipeBackHelper = context.getSwipeBackHelper();
    }

    /**
     * 处理数据
     * @param data 推送数据
     */
    public void dealData(String data) {
        LogUtil.e("处理数据", data + "-" + Common.getImId());

        // Null or empty payloads are ignored before any parsing.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Gson gson = new Gson();
        // This first pass uses the raw class, so Gson reads the body only in its generic map form,
        // not as a typed bean. It exists just to read the message type from the head.
        MessageProto<SingleRes> pushMessage = gson.fromJson(data,MessageProto.class);
        Type type;
        // Each known type picks the body class for the second pass. All four guide types share
        // GuideRes, CHECK_CHAT_ADD maps to ChatCheckRes and NOTICE_INFO maps to NoticeInfoRes.
        if (pushMessage.getHead().getMsgType() == MessageType.SINGLE_CHAT.getMsgType()) {
            type = new TypeToken<MessageProto<SingleRes>>() {
            }.getType();
        } else if (pushMessage.getHead().getMsgType() == MessageType.GROUP_CHAT.getMsgType()) {
            type = new TypeToken<MessageProto<GroupRes>>() {
            }.getType();
        } else if (pushMessage.getHead().getMsgType() == MessageType.GUIDE_SALE_CHAT.getMsgType()) {
            type = new TypeToken<MessageProto<GuideRes>>() {
            }.getType();
        } else if (pushMessage.getHead().getMsgType() == MessageType.GUIDE_BUY_CHAT.getMsgType()) {
            type = new TypeToken<MessageProto<GuideRes>>() {
            }.getType();
        } else if (pushMessage.getHead().getMsgType() == MessageType.GUIDE_BUY_EVALUATE.getMsgType()) {
            type = new TypeToken<MessageProto<GuideRes>>() {
            }.getType();
        } else if (pushMessage.getHead().getMsgType() == MessageType.GUIDE_BUY_CANCEL.getMsgType()) {
            type = new TypeToken<MessageProto<GuideRes>>() {
            }.getType();
        } else if (pushMessage.getHead().getMsgType() == MessageType.CHECK_CHAT_ADD.getMsgType()) {
            type = new TypeToken<MessageProto<ChatCheckRes>>() {
            }.getType();
        } else if (pushMessage.getHead().getMsgType()==MessageType.NOTICE_INFO.getMsgType()){
            type = new TypeToken<MessageProto<NoticeInfoRes>>() {
            }.getType();
        } else {
            // Unknown types still parse with a wildcard body so the head survives, and the switch
            // below then ignores them.
            type = new TypeToken<MessageProto<?>>() {
            }.getType();
        }
        // The second pass over the same string yields a body of the class chosen above, which the
        // handlers later cast without checking.
        pushMessage = gson.fromJson(data, type);

        // Guards the routing below, which reads the head's type.
        if (pushMessage == null || pushMessage.getHead() == null) {
            return;
        }
        // Head and body travel together in one object, so each handler receives a single argument.
        AppMessage message=new AppMessage();
        message.setHead(pushMessage.getHead());
        message.setBody(pushMessage.getBody());

        // Routing uses literal codes, and any code not listed falls into default and is dropped.
        // Each handler casts the body to the class it expects, so a code here must agree with the
        // body class picked for the same type above.
        switch (pushMessage.getHead().getMsgType()) {
            case 2001: //聊天
                singleMessage(message);
                break;
            case 3001:  //群聊
                groupMessage(message);
                break;
            // Four guide codes share one handler, which tells them apart by the head's type.
            case 5004: // 导购
            case 5005: // 导购
            case 5006: // 导购
            case 5007: // 导购
                guideMessage(message);
                break;
            case 6001:
                checkMessage(message);
                break;
            case 6002:
                noticeMessage(message);
                break;
            default:
        }
    }



    /**
     * Notice bodies go straight to the hooks as NoticeInfoRes, without being wrapped in a message
     * bean.
     */
    private void noticeMessage(AppMessage message){
        NoticeInfoRes noticeInfoRes= (NoticeInfoRes) message.getBody();
        //收到该消息的人不是登录人,直接返回不做处理
        if(!noticeInfoRes.getImUserId().equals(Common.getImId())){
            return;
        }
        Intent intent=null;
        // Role 2 goes to a private method that returns null, and any role other than 1, 2 or 3
        // leaves intent null, so nothing opens.
        switch (Common.getTypeToken()) {
            case 1:
                //买家端
                intent=noticeMessageBuy(noticeInfoRes);
                break;
            case 2:
                //店铺端
                intent = noticeMessageStore(noticeInfoRes);
                break;
            case 3:
                //销售端
                intent = noticeMessageSale(noticeInfoRes);
                break;
        }
        if(intent!=null){
            forward(intent);
        }

    }

    private Intent noticeMessageStore(NoticeInfoRes noticeInfoRes){
       return null;
    }

    private void checkMessage(AppMessage message) {
        CheckMessage checkMessage = new CheckMessage();
        ChatCheckRes res = (ChatCheckRes) message.getBody();
        checkMessage.setChatCheckRes(res);
        // Messages addressed to another IM user are dropped.
        if(!res.getReceivedUserId().equals(Common.getImId())){
            return;
        }
        Intent intent=null;
        // Roles 1 and 3 get the same Intent through fall-through, while role 2 and any other value
        // get none.
        switch (Common.getTypeToken()) {
            case 1:
                //买家端
            case 3:
                //销售端
                intent=checkMessageIntent(res);
                break;
        }
        if(intent!=null){
            forward(intent);
        }
    }

    /**
     * Only a status of exactly "1" opens the detail screen, with the whole response passed as the
     * extra under that activity's TAG. Any other status returns null.
     */
    private Intent checkMessageIntent(ChatCheckRes res){
        Intent intent;
        if (res.getStatus().equals("1")){
            intent=new Intent(context, ChatCheckDetailActivity.class);
            intent.putExtra(ChatCheckDetailActivity.TAG,res);
        }else{
            intent=null;
        }
        return intent;
    }


    /**
     * 导购聊天
     *
     * @param message 消息
     */
    private void guideMessage(AppMessage message) {
        Intent intent=null;
        GuideMessage guideMessage = new GuideMessage();
        // Head fields are copied first, so the bean carries id, type, time and extend alongside
        // the guide body.
        guideMessage.setMsgId(message.getHead().getMsgId());
        guideMessage.setMsgType(message.getHead().getMsgType());
        guideMessage.setTimestamp(message.getHead().getTimestamp());
        guideMessage.setExtend(message.getHead().getExtend());

        GuideRes guideRes = (GuideRes) message.getBody();
        guideMessage.setIcon(guideRes.getIcon());
        guideMessage.setName(guideRes.getName());
        guideMessage.setRecordId(guideRes.getGuideRecordId());
        // A cancel push always gets type 3 whatever the body's type is, while the other guide
        // codes keep the type sent in the body.
        if (message.getHead().getMsgType()==MessageType.GUIDE_BUY_CANCEL.getMsgType()) {
            guideMessage.setType(3);
        } else
            guideMessage.setType(guideRes.getType());
        guideMessage.setPromoterId(guideRes.getPromoterId());
        guideMessage.setReceivedId(guideRes.getReceivedId());

        // The receiver check runs only after the bean is fully built, and it drops pushes meant
        // for other users.
        if(!guideMessage.getReceivedId().equals(Common.getImId())){
            return;
        }
        // There is no store-side guide hook, so role 2 leaves intent null.
        switch (Common.getTypeToken()) {
            case 1:
                //买家端
                intent = guideMessageBuy(guideMessage);
                break;
            case 3:
                //销售端
                intent = guideMessageSale(guideMessage);
                break;
        }
        if (intent != null) {
            forward(intent);
        }
    }


    /**
     * 单个聊天
     *
     * @param message 消息
     */
    private void singleMessage(AppMessage message) {
        SingleMessage singleMessage = new SingleMessage();
        singleMessage.setMsgId(message.getHead().getMsgId());
        singleMessage.setMsgType(message.getHead().getMsgType());
        singleMessage.setTimestamp(message.getHead().getTimestamp());
        singleMessage.setExtend(message.getHead().getExtend());

        SingleRes singleRes = (SingleRes) message.getBody();
        // Copies the conversation's do-not-disturb flag onto the sender object before that object
        // is stored as the chat friend, so hooks read the flag from there.
        singleRes.getSendUser().setNoDisturbing(singleRes.getNoDisturbing());
        singleMessage.setSendUserId(singleRes.getSendUserId());
        singleMessage.setReceivedId(singleRes.getReceivedId());
        singleMessage.setContent(singleRes.getContent());
        singleMessage.setContentType(singleRes.getContentType());
        singleMessage.setAppendParam(singleRes.getAppendParam());
        singleMessage.setChatFriendRes(singleRes.getSendUser());
        singleMessage.setChatType(singleRes.getChatType());


        // Pushes whose receiver is not the logged-in IM id are dropped after the bean is built.
        if(!singleRes.getReceivedId().equals(Common.getImId())){
            return;
        }
        Intent intent=null;
        switch (Common.getTypeToken()) {
            case 1:
                //买家端
                intent = singleMessageBuy(singleMessage);
                break;
            case 2:
                //店铺端
                intent = singleMessageStore(singleMessage);
                break;
            case 3:
                //销售端
                intent = singleMessageSale(singleMessage);
                break;
        }
        if (intent != null) {
            forward(intent);
        }

    }



    /**
     * 群聊
     *
     * @param message
     */
    private void groupMessage(AppMessage message) {

        GroupMessage groupMessage = new GroupMessage();
        groupMessage.setMsgId(message.getHead().getMsgId());
        groupMessage.setMsgType(message.getHead().getMsgType());
        groupMessage.setTimestamp(message.getHead().getTimestamp());
        groupMessage.setExtend(message.getHead().getExtend());

        GroupRes groupRes = (GroupRes) message.getBody();
        // As with single chat, the group's do-not-disturb flag is copied from the response onto
        // the group object handed to the bean.
        groupRes.getGroupRep().setNoDisturbing(groupRes.getNoDisturbing());
        groupMessage.setSendUserId(groupRes.getSendUserId());
        groupMessage.setReceivedId(groupRes.getReceivedUserId());
        groupMessage.setContent(groupRes.getContent());
        groupMessage.setContentType(groupRes.getContentType());
        groupMessage.setGroup(groupRes.getGroupRep());
        groupMessage.setMember(groupRes.getGroupMemberRep());
        groupMessage.setAppendParam(groupRes.getAppendParam());

        // The receiver test reads from the bean, which holds the response's receivedUserId.
        if(!groupMessage.getReceivedId().equals(Common.getImId())){
            return;
        }
        Intent intent = null;
        switch (Common.getTypeToken()) {
            case 1:
                //买家端
                intent = groupMessageBuy(groupMessage);
                break;
            case 2:
                //店铺端
                intent = groupMessageStore(groupMessage);
                break;
            case 3:
                //销售端
                intent = groupMessageSale(groupMessage);
                break;
        }
        if (intent != null) {
            forward(intent);
        }
    }


    /**
     * 买家端聊天
     *
     * @param message 消息
     * @return 对应intent
     */
    protected Intent singleMessageBuy(SingleMessage message) {
        // The default hooks return null, which means no navigation; a subclass overrides the ones
        // for its role.
        return null;
    }

    /**
     * 店铺端聊天
     *
     * @param message 消息
     * @return 对应intent
     */
    protected Intent singleMessageStore(SingleMessage message) {
        return null;
    }

    /**
     * 销售端聊天
     *
     * @param message 消息
     * @return 对应intent
     */
    protected Intent singleMessageSale(SingleMessage message) {
        return null;
    }

    /**
     * 买家端群聊
     *
     * @param message 消息
     * @return 对应intent
     */
    protected Intent groupMessageBuy(GroupMessage message) {
        return null;
    }

    /**
     * 店铺端群聊
     *
     * @param message 消息
     * @return 对应intent
     */
    protected Intent groupMessageStore(GroupMessage message) {
        return null;
    }

    /**
     * 销售端群聊
     *
     * @param message 消息
     * @return 对应intent
     */
    protected Intent groupMessageSale(GroupMessage message) {
        return null;
    }

    /**
     * 买家端导购
     *
     * @param message 消息
     * @return 对应intent
     */
    protected Intent guideMessageBuy(GuideMessage message) {
        return null;
    }

    /**
     * 销售端导购
     *
     * @param message 消息
     * @return 对应intent
     */
    protected Intent guideMessageSale(GuideMessage message) {
        return null;
    }

    /**
     * 买家端通知信息
     *
     * @param message 消息
     * @return 对应intent
     */
    protected Intent noticeMessageBuy(NoticeInfoRes message) {
        // Notice hooks receive the raw NoticeInfoRes body rather than a built message bean.
        return null;
    }

    /**
     * 销售端通知信息
     *
     * @param message 消息
     * @return 对应intent
     */
    protected Intent noticeMessageSale(NoticeInfoRes message) {
        return null;
    }

    /**
     * 跳转
     *
     * @param intent 意图
     */
    private void forward(Intent intent) {
        // Navigation goes through the swipe-back helper captured at construction rather than a
        // plain startActivity call.
        mSwipeBackHelper.forward(intent);
    }
}
