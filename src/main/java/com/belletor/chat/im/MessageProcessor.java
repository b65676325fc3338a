/*
 * For outgoing messages, sendMsg copies a SingleMessage or GroupMessage into its wire body and
 * wraps it with a head built from the message's own msgId, msgType, timestamp and extend. It then
 * hands the JSON line to IMSClientBootstrap. For incoming lines, receiveMsg runs on the
 * connection's reader thread. It reads the head, picks the body class by msgType and builds the
 * app object. Login, single, group and guide messages go to both EventBus and CEventCenter; server
 * reports, verification requests and notices go to EventBus only. A msgType matching no branch is
 * dropped without notice.
 */
package com.belletor.chat.im;

import com.belletor.chat.bean.CheckMessage;
import com.belletor.chat.bean.ContentMessage;
import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.GuideMessage;
import com.belletor.chat.bean.LoginMessage;
import com.belletor.chat.bean.SingleMessage;
import com.belletor.chat.event.CEventCenter;
import com.belletor.chat.event.CheckChatEvent;
import com.belletor.chat.event.Events;
import com.belletor.chat.event.GroupChatEvent;
import com.belletor.chat.event.GuideChatEvent;
import com.belletor.chat.event.LoginChatEvent;
import com.belletor.chat.event.NoticeInfoEvent;
import com.belletor.chat.event.ServerReportEvent;
import com.belletor.chat.event.SingleChatEvent;
import com.belletor.chat.res.ChatCheckRes;
import com.belletor.chat.res.GroupRes;
import com.belletor.chat.res.GuideRes;
import com.belletor.chat.res.NoticeInfoRes;
import com.belletor.chat.res.SingleRes;
import com.belletor.im.protobuf.MessageProto;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the app's messages into lines for the IM server, and each line the server sends into the
 * app's message objects, handed on through EventBus and CEventCenter.
 */
public class MessageProcessor {
    private static final MessageProcessor INSTANCE = new MessageProcessor();
    /**
     * One Gson instance serves the reader thread and every sender; Gson instances may be shared
     * across threads.
     */
    private final Gson gson = new Gson();

    private MessageProcessor() {
    }

    public static MessageProcessor getInstance() {
        return INSTANCE;
    }

    public void sendMsg(SingleMessage message) {
        SingleRes body = new SingleRes();
        body.setContent(message.getContent());
        body.setSendUserId(message.getSendUserId());
        body.setReceivedId(message.getReceivedId());
        body.setContentType(message.getContentType());
        body.setAppendParam(message.getAppendParam());
        body.setChatType(message.getChatType());
        body.setStoreId(message.getStoreId());
        send(message, body);
    }

    public void sendMsg(GroupMessage message) {
        GroupRes body = new GroupRes();
        body.setContent(message.getContent());
        body.setSendUserId(message.getSendUserId());
        // An outgoing group message keeps the group id in receivedId.
        body.setGroupId(message.getReceivedId());
        body.setContentType(message.getContentType());
        body.setAppendParam(message.getAppendParam());
        body.setGroupRep(message.getGroup());
        body.setGroupChatType(message.getGroupChatType());
        send(message, body);
    }

    private void send(ContentMessage message, Object body) {
        MessageProto.Head head = new MessageProto.Head(message.getMsgId(), message.getMsgType(),
                message.getTimestamp(), message.getExtend());
        // The msgId is passed on its own so that a line that cannot be written is reported under
        // it.
        IMSClientBootstrap.getInstance().sendMsg(message.getMsgId(), toLine(head, body));
    }

    String toLine(MessageProto.Head head, Object body) {
        // receiveMsg expects the same top-level "head" and "body" keys when it parses a line.
        return gson.toJson(new MessageProto<>(head, body));
    }

    /**
     * Handles one line received from the IM server.
     */
    void receiveMsg(String line) {
        // A line that is not a JSON object throws here; the reader loop in IMSClientBootstrap logs
        // it and goes on.
        JsonObject json = JsonParser.parseString(line).getAsJsonObject();
        MessageProto.Head head = gson.fromJson(json.get("head"), MessageProto.Head.class);
        JsonElement body = json.get("body");
        // A line without "head" gives a null head and throws here, and is skipped the same way.
        int msgType = head.getMsgType();
        if (msgType == MessageType.LOGIN.getMsgType()) {
            LoginMessage login = gson.fromJson(body, LoginMessage.class);
            EventBus.getDefault().post(new LoginChatEvent(login));
            CEventCenter.dispatchEvent(Events.CHAT_LOGIN_MESSAGE, 0, 0, login);
        } else if (msgType == MessageType.SERVER_REPORT.getMsgType()) {
            // The body is read straight into ServerReportEvent by its field names msgId, resCode
            // and resMessage.
            EventBus.getDefault().post(gson.fromJson(body, ServerReportEvent.class));
        } else if (msgType == MessageType.SINGLE_CHAT.getMsgType()) {
            SingleMessage message = singleMessage(head, gson.fromJson(body, SingleRes.class));
            EventBus.getDefault().post(new SingleChatEvent(message));
            CEventCenter.dispatchEvent(Events.CHAT_SINGLE_MESSAGE, 0, 0, message);
        } else if (msgType == MessageType.GROUP_CHAT.getMsgType()) {
            GroupMessage message = groupMessage(head, gson.fromJson(body, GroupRes.class));
            EventBus.getDefault().post(new GroupChatEvent(message));
            CEventCenter.dispatchEvent(Events.CHAT_GROUP_MESSAGE, 0, 0, message);
        } else if (msgType == MessageType.GUIDE_SALE_CHAT.getMsgType()) {
            GuideMessage message = guideMessage(head, gson.fromJson(body, GuideRes.class));
            EventBus.getDefault().post(new GuideChatEvent(message));
            CEventCenter.dispatchEvent(Events.CHAT_GUIDE_SALE_MESSAGE, 0, 0, message);
        } else if (msgType == MessageType.GUIDE_BUY_CHAT.getMsgType()
                || msgType == MessageType.GUIDE_BUY_EVALUATE.getMsgType()
                || msgType == MessageType.GUIDE_BUY_CANCEL.getMsgType()) {
            // The three buyer-side kinds share one topic; listeners tell them apart by
            // GuideMessage.getType().
            GuideMessage message = guideMessage(head, gson.fromJson(body, GuideRes.class));
            EventBus.getDefault().post(new GuideChatEvent(message));
            CEventCenter.dispatchEvent(Events.CHAT_GUIDE_BUY_MESSAGE, 0, 0, message);
        } else if (msgType == MessageType.CHECK_CHAT_ADD.getMsgType()) {
            // Verification requests reach EventBus only, wrapped in a CheckMessage around the
            // parsed ChatCheckRes.
            CheckMessage message = new CheckMessage();
            message.setChatCheckRes(gson.fromJson(body, ChatCheckRes.class));
            EventBus.getDefault().post(new CheckChatEvent(message));
        } else if (msgType == MessageType.NOTICE_INFO.getMsgType()) {
            EventBus.getDefault().post(new NoticeInfoEvent(gson.fromJson(body, NoticeInfoRes.class)));
        }
    }

    private static void setHead(ContentMessage message, MessageProto.Head head) {
        message.setMsgId(head.getMsgId());
        message.setMsgType(head.getMsgType());
        message.setTimestamp(head.getTimestamp());
        message.setExtend(head.getExtend());
    }

    private static SingleMessage singleMessage(MessageProto.Head head, SingleRes res) {
        SingleMessage message = new SingleMessage();
        setHead(message, head);
        // The body's do-not-disturb value is copied onto the sender before the sender is attached,
        // so listeners read it from the ChatFriendRes. The body must carry sendUser, or this line
        // throws.
        res.getSendUser().setNoDisturbing(res.getNoDisturbing());
        message.setSendUserId(res.getSendUserId());
        message.setReceivedId(res.getReceivedId());
        message.setContent(res.getContent());
        message.setContentType(res.getContentType());
        message.setAppendParam(res.getAppendParam());
        message.setChatFriendRes(res.getSendUser());
        message.setChatType(res.getChatType());
        message.setStoreId(res.getStoreId());
        return message;
    }

    private static GroupMessage groupMessage(MessageProto.Head head, GroupRes res) {
        GroupMessage message = new GroupMessage();
        setHead(message, head);
        // As for single chat: the group's do-not-disturb comes from the body, and the body must
        // carry groupRep.
        res.getGroupRep().setNoDisturbing(res.getNoDisturbing());
        message.setSendUserId(res.getSendUserId());
        // An incoming group message takes receivedUserId here, while an outgoing one stores the
        // group id in this field.
        message.setReceivedId(res.getReceivedUserId());
        message.setContent(res.getContent());
        message.setContentType(res.getContentType());
        message.setAppendParam(res.getAppendParam());
        message.setGroup(res.getGroupRep());
        message.setMember(res.getGroupMemberRep());
        message.setGroupChatType(res.getGroupChatType());
        return message;
    }

    private static GuideMessage guideMessage(MessageProto.Head head, GuideRes res) {
        GuideMessage message = new GuideMessage();
        setHead(message, head);
        message.setIcon(res.getIcon());
        message.setName(res.getName());
        message.setRecordId(res.getGuideRecordId());
        message.setPromoterId(res.getPromoterId());
        // A cancel always gets kind 3, whatever the body says. Other kinds keep the body's type;
        // e.g. msgType 5006 with body type 2 stays 2.
        message.setType(head.getMsgType() == MessageType.GUIDE_BUY_CANCEL.getMsgType() ? 3 : res.getType());
        return message;
    }
}
