/*
 * Carries a one-to-one chat message: the ContentMessage fields plus friend info, a chat type and a
 * store id. MainActivity builds these to send and receives them on CHAT_SINGLE_MESSAGE events.
 * Equality and hashing use only msgId.
 */
package com.belletor.chat.bean;

import com.belletor.chat.res.ChatFriendRes;
import com.belletor.chat.utils.StringUtil;

public class SingleMessage extends ContentMessage implements Cloneable {
    private ChatFriendRes chatFriendRes;
    private Integer chatType;
    private String storeId;

    public int hashCode() {

        // When msgId is null the call throws, the trace is printed and the fallback 1 is returned.
        try {
            return msgId.hashCode();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return 1;
    }

    public boolean equals(Object obj) {

        if (obj == null) return false;

        // The instanceof check rejects a GroupMessage even when its msgId matches.
        if (!(obj instanceof SingleMessage)) return false;

        return StringUtil.equals(this.msgId, ((SingleMessage) obj).getMsgId());
    }

    public ChatFriendRes getChatFriendRes() {

        return chatFriendRes;
    }

    public void setChatFriendRes(ChatFriendRes chatFriendRes) {

        this.chatFriendRes = chatFriendRes;
    }

    public Integer getChatType() {

        return chatType;
    }

    public void setChatType(Integer chatType) {

        this.chatType = chatType;
    }

    public String getStoreId() {

        return storeId;
    }

    public void setStoreId(String storeId) {

        this.storeId = storeId;
    }
}
