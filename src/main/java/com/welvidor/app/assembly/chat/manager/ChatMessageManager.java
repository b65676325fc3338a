/*
 * Turns IM-library message objects into ChatMessageRes objects for display, parses emoji tokens
 * written as [:p...] in message text, and sends single chat messages. The four builders differ by
 * direction. Received builders take the sender's name and avatar from the friend or group member
 * attached to the message. Send builders take them as arguments and also copy the message id.
 * Every builder stamps the creation time from the local clock at build time, not from the message.
 * The two parsers share one token scan: one adds image spans and the other swaps tokens for a text
 * label.
 */
package com.welvidor.app.assembly.chat.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.SingleMessage;
import com.belletor.chat.im.MessageProcessor;
import com.belletor.chat.im.MessageType;
import com.welvidor.app.assembly.chat.R;
import com.welvidor.app.assembly.chat.data.ChatMessageRes;
import com.welvidor.app.base.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class ChatMessageManager {
    public static final int FROM_USER_MSG = 0;
    public static final int TO_USER_MSG = 1;

    public static ChatMessageRes getSingleReceivedMessage(SingleMessage singleMessage) {
        ChatMessageRes chatMessage = new ChatMessageRes();
        // The name and avatar come from the friend entry attached to the message. Received
        // builders do not copy msgId.
        chatMessage.getSendUser().setName(singleMessage.getChatFriendRes().getShowName());
        chatMessage.setContent(singleMessage.getContent());
        chatMessage.getSendUser().setHeadImg(singleMessage.getChatFriendRes().getHeadImg());
        chatMessage.setCreateTime(returnTime());
        chatMessage.setSendUserId(singleMessage.getSendUserId());
        chatMessage.setContentType(singleMessage.getContentType());
        chatMessage.setAppendParam(singleMessage.getAppendParam());
        chatMessage.setChatType(singleMessage.getChatType());
        return chatMessage;
    }

    public static ChatMessageRes getSingleSendMessage(SingleMessage singleMessage, String name, String headimg) {
        ChatMessageRes chatMessage = new ChatMessageRes();
        chatMessage.getSendUser().setName(name);
        chatMessage.setCreateTime(returnTime());
        chatMessage.setSendUserId(singleMessage.getSendUserId());
        chatMessage.setContent(singleMessage.getContent());
        chatMessage.getSendUser().setHeadImg(headimg);
        chatMessage.setMsgId(singleMessage.getMsgId());
        chatMessage.setContentType(singleMessage.getContentType());
        chatMessage.setAppendParam(singleMessage.getAppendParam());
        chatMessage.setChatType(singleMessage.getChatType());
        return chatMessage;
    }

    public static ChatMessageRes getGroupReceivedMessage(GroupMessage groupMessage) {
        ChatMessageRes chatMessage = new ChatMessageRes();
        // Name, avatar and initiator flag come from the group member, while the role comes from
        // the group entry.
        chatMessage.getSendUser().setName(groupMessage.getMember().getShowName());
        chatMessage.setContent(groupMessage.getContent());
        chatMessage.getSendUser().setHeadImg(groupMessage.getMember().getHeadImg());
        chatMessage.setCreateTime(returnTime());
        chatMessage.setSendUserId(groupMessage.getSendUserId());
        chatMessage.setGroupId(groupMessage.getGroup().getId());
        chatMessage.getSendUser().setRole(groupMessage.getGroup().getRole());
        chatMessage.setContentType(groupMessage.getContentType());
        chatMessage.setAppendParam(groupMessage.getAppendParam());
        chatMessage.getSendUser().setIsInitiator(groupMessage.getMember().getIsInitiator());
        chatMessage.setChatType(groupMessage.getGroupChatType());
        return chatMessage;
    }

    /**
     * The sender name, avatar and initiator flag come from the caller, and the group chat type is
     * stored through setGroupChatType.
     */
    public static ChatMessageRes getGroupSendMessage(GroupMessage groupMessage, String name, String headimg, String isInitiator) {
        ChatMessageRes chatMessage = new ChatMessageRes();
        chatMessage.getSendUser().setName(name);
        chatMessage.setCreateTime(returnTime());
        chatMessage.setSendUserId(groupMessage.getSendUserId());
        chatMessage.setContent(groupMessage.getContent());
        chatMessage.getSendUser().setHeadImg(headimg);
        chatMessage.setMsgId(groupMessage.getMsgId());
        chatMessage.getSendUser().setRole(groupMessage.getGroup().getRole());
        chatMessage.setContentType(groupMessage.getContentType());
        chatMessage.setAppendParam(groupMessage.getAppendParam());
        chatMessage.setGroupId(groupMessage.getGroup().getId());
        chatMessage.setGroupChatType(groupMessage.getGroupChatType());
        chatMessage.getSendUser().setIsInitiator(isInitiator);
        return chatMessage;
    }

    /**
     * Current time in epoch milliseconds, used as the creation time of every built message.
     */
    public static long returnTime() {
        return new Date().getTime();
    }

    public static String formatTime(long time) {
        // A fresh formatter is made on each call, so no SimpleDateFormat instance is shared
        // between threads. Output uses the default time zone and a 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(time);
    }

    /**
     * 当前聊天信息转为spannableString
     */
    public static SpannableString parseContent(Context context, String content) {
        SpannableString spannableString = new SpannableString(content);
        int searchIndex = 0;
        for (; ; ) {
            // Each pass finds the next [:p token from searchIndex and then the first ] after it.
            // indexOf with a start of -1 searches from 0, but the -1 check below ends the loop in
            // that case.
            int indexOfImg = content.indexOf("[:p", searchIndex);
            int indexOfCloseImg = content.indexOf("]", indexOfImg);
            System.out.println(indexOfImg + "-" + indexOfCloseImg);
            if (indexOfImg == -1 || indexOfCloseImg == -1) {
                break;
            }
            // The file name is p plus the text between [:p and ]. For "hi[:p01]", indexOfImg is 2,
            // indexOfCloseImg is 7, and substring(5, 7) gives "01", so str is "p01".
            String str = "p" + content.substring(indexOfImg + 3, indexOfCloseImg);
            System.out.println("文件名" + str);
            // getIdentifier returns 0 when the app package has no mipmap of that name, so unknown
            // tokens stay as plain text.
            int resId = context.getResources().getIdentifier(str, "mipmap", context.getPackageName());
            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                // The image is drawn as a square whose side is the dp_22 dimension.
                drawable.setBounds(0, 0, DensityUtil.getDimDp(R.dimen.dp_22), DensityUtil.getDimDp(R.dimen.dp_22));
                ImageSpan span = new ImageSpan(drawable);
                // The span covers the whole token including the closing bracket, which is indexes
                // 2 to 8 in the example above.
                spannableString.setSpan(span, indexOfImg, indexOfCloseImg + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The search resumes past the bracket whether or not a resource matched, so each pass
            // moves forward.
            searchIndex = indexOfCloseImg + 1;
        }
        return spannableString;
    }

    /**
     * 当前聊天信息转为string
     */
    public static String parseContentText(Context context, String content) {
        int searchIndex = 0;
        for (; ; ) {
            int indexOfImg = content.indexOf("[:p", searchIndex);
            int indexOfCloseImg = content.indexOf("]", indexOfImg);
            System.out.println(indexOfImg + "-" + indexOfCloseImg);
            if (indexOfImg == -1 || indexOfCloseImg == -1) {
                break;
            }
            String str = "p" + content.substring(indexOfImg + 3, indexOfCloseImg);
            System.out.println("文件名" + str);
            int resId = context.getResources().getIdentifier(str, "mipmap", context.getPackageName());
            if (resId != 0) {
                String name = content.substring(indexOfImg, indexOfCloseImg + 1);
                // String.replace swaps every copy of this token at once. For example,
                // "a[:p01]b[:p01]" becomes "a[表情]b[表情]" when p01 exists. searchIndex stays put
                // because the text at that spot no longer starts with [:p.
                content = content.replace(name, "[表情]");
            } else {
                // Unmatched tokens are skipped over and left in the text.
                searchIndex = indexOfCloseImg + 1;
            }
        }
        return content;
    }

    /**
     * 发送单聊消息
     */
    public static void sendSingleMessage(String content, int contentType, String appendParam, String userId, String sendUserName, String sendUserHeadImg, String receivedId, String receivedName, String receivedHead, boolean isSpecial) {
        SingleMessage singleMessage = new SingleMessage();
        // Each send gets a random UUID as its message id, and the key is set to the sender's id.
        singleMessage.setMsgId(UUID.randomUUID().toString());
        singleMessage.setMsgType(MessageType.SINGLE_CHAT.getMsgType());
        singleMessage.setContentType(contentType);
        singleMessage.setSendUserId(userId);
        singleMessage.setReceivedId(receivedId);
        singleMessage.setTimestamp(System.currentTimeMillis());
        singleMessage.setKey(userId);
        singleMessage.setContent(content);
        singleMessage.setAppendParam(appendParam);
        // chatType is 2 for special chats and 1 otherwise.
        singleMessage.setChatType(isSpecial ? 2 : 1);
        // Hands the message to the MessageProcessor singleton for sending.
        MessageProcessor.getInstance().sendMsg(singleMessage);
        // Builds the sender-side display object from the same message, using the given name and
        // avatar.
        getSingleSendMessage(singleMessage, sendUserName, sendUserHeadImg);
    }
}
