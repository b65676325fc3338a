/*
 * Carries a group chat message: the inherited ContentMessage fields plus the group, the sending
 * member and a group chat type. Identity rests on msgId alone, so two instances with the same
 * msgId are equal and hash alike whatever their other fields hold.
 */
package com.belletor.chat.bean;

import com.belletor.chat.res.ChatGroupMemberRes;
import com.belletor.chat.res.ChatGroupRes;
import com.belletor.chat.utils.StringUtil;

public class GroupMessage extends ContentMessage implements Cloneable {
    /**
     * Both start as empty objects, so the getters return non-null values unless a setter stores
     * null.
     */
    private ChatGroupRes group = new ChatGroupRes();
    private ChatGroupMemberRes member = new ChatGroupMemberRes();
    private Integer groupChatType;

    public int hashCode() {
        // A null msgId throws here, the stack trace is printed and 1 is returned, so every message
        // without an id hashes to 1.
        try {
            return msgId.hashCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof GroupMessage))
            return false;

        return StringUtil.equals(this.msgId, ((GroupMessage) obj).getMsgId());
    }

    public ChatGroupRes getGroup() {
        return group;
    }

    public void setGroup(ChatGroupRes group) {
        this.group = group;
    }

    public ChatGroupMemberRes getMember() {
        return member;
    }

    public void setMember(ChatGroupMemberRes member) {
        this.member = member;
    }

    public Integer getGroupChatType() {
        return groupChatType;
    }

    public void setGroupChatType(Integer groupChatType) {
        this.groupChatType = groupChatType;
    }
}
