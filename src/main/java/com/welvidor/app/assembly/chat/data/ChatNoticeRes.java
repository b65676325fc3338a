/*
 * Serializable notice record, read through getters. Its read flag is kept as a string, where "1"
 * means read, and setIsRead is the only way to change it.
 */
package com.welvidor.app.assembly.chat.data;

import java.io.Serializable;

/**
 * 系统公告
 */
public class ChatNoticeRes implements Serializable {

    private String pid;
    private String title;
    private String introduction;
    private String noticeContent;
    private String createdDate;
    // "1" 已读
    private String isRead;

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * A flag that is null or anything other than "1" counts as unread.
     */
    public boolean isRead() {
        return "1".equals(isRead);
    }

    /**
     * 标记为已读
     */
    public void setIsRead() {
        // Only marks the notice as read; nothing here clears the flag again.
        this.isRead = "1";
    }
}
