/*
 * Holds a chat meeting's id, its availability code and the current member's information. isUsable
 * converts the code to a boolean, and toString nests the member's own toString output.
 */
package com.welvidor.app.store.data.res.chat;

/**
 * 会议信息
 */
public class ChatMeetingRes {
    private String isUsable;  //该会议是否可用
    private String id;   //会议ID
    private ChatMeetingMemberRes meetingMember; //会议成员信息

    public String getIsUsable() {
        return isUsable;
    }

    public void setIsUsable(String isUsable) {
        this.isUsable = isUsable;
    }

    /**
     * Calls equals on the field directly, so a null isUsable throws NullPointerException, unlike
     * the guarded check in ChatMeetingMemberRes.
     */
    public boolean isUsable() {
        return isUsable.equals("1"); //1：可用
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ChatMeetingMemberRes getMeetingMember() {
        return meetingMember;
    }

    public void setMeetingMember(ChatMeetingMemberRes meetingMember) {
        this.meetingMember = meetingMember;
    }

    /**
     * String concatenation renders a null meetingMember as "null"; otherwise the member's own
     * toString output is embedded.
     */
    @Override
    public String toString() {
        return "ChatMeetingRes{" +
                "isUsable='" + isUsable + '\'' +
                ", id='" + id + '\'' +
                ", meetingMember=" + meetingMember +
                '}';
    }
}
