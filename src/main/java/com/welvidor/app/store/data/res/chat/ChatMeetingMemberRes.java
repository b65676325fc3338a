/*
 * Wraps the initiator flag of a meeting member and turns its string code into a boolean;
 * ChatMeetingRes holds one instance per meeting.
 */
package com.welvidor.app.store.data.res.chat;

import android.text.TextUtils;

/**
 * 会议成员信息
 */
public class ChatMeetingMemberRes {
    private String isInitiator;

    public String getIsInitiator() {
        return isInitiator;
    }

    public void setIsInitiator(String isInitiator) {
        this.isInitiator = isInitiator;
    }

    /**
     * TextUtils.isEmpty is checked first, so a null or empty flag gives false instead of throwing,
     * and only "1" gives true.
     */
    public boolean isInitiator() {
        return !TextUtils.isEmpty(isInitiator) && isInitiator.equals("1");
    }

    @Override
    public String toString() {
        return "ChatMeetingMemberRes{" +
                "isInitiator='" + isInitiator + '\'' +
                '}';
    }
}
