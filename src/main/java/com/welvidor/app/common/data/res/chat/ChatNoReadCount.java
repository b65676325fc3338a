package com.welvidor.app.common.data.res.chat;

/**
 * Total number of unread chat messages.
 */
public class ChatNoReadCount {
    private Long sumCount;

    public Long getSumCount() {
        return sumCount;
    }
}
