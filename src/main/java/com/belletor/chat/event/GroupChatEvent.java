/*
 * Carries one GroupMessage that MessageProcessor built from a group chat line, posted on EventBus
 * unchanged.
 */
package com.belletor.chat.event;

import com.belletor.chat.bean.GroupMessage;

/**
 * Event payload wrapping one received GroupMessage.
 */
public class GroupChatEvent {
    private GroupMessage groupMessage;

    public GroupChatEvent(GroupMessage groupMessage) {
        this.groupMessage = groupMessage;
    }

    public GroupMessage getGroupMessage() {
        return groupMessage;
    }
}
