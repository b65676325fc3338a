/*
 * Event object that carries one NoticeInfoRes. It is set at construction and read or replaced
 * through the getter and setter.
 */
package com.belletor.chat.event;

import com.belletor.chat.res.NoticeInfoRes;

public class NoticeInfoEvent {
    private NoticeInfoRes noticeInfoRes;

    public NoticeInfoEvent(NoticeInfoRes noticeInfoRes) {
        this.noticeInfoRes = noticeInfoRes;
    }

    public NoticeInfoRes getNoticeInfoRes() {
        return noticeInfoRes;
    }

    public void setNoticeInfoRes(NoticeInfoRes noticeInfoRes) {
        this.noticeInfoRes = noticeInfoRes;
    }
}
