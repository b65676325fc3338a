/*
 * Event object that wraps one CheckMessage. The constructor stores it and the setter can swap it
 * before delivery.
 */
package com.belletor.chat.event;

import com.belletor.chat.bean.CheckMessage;

public class CheckChatEvent {
    private CheckMessage checkMessage;

    public CheckChatEvent(CheckMessage checkMessage) {
        this.checkMessage = checkMessage;
    }

    public CheckMessage getCheckMessage() {
        return checkMessage;
    }

    public void setCheckMessage(CheckMessage checkMessage) {
        this.checkMessage = checkMessage;
    }
}
