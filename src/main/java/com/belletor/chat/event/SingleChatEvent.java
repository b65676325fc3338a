/*
 * Event object that wraps one SingleMessage so a one-to-one chat message can be delivered as an
 * event. It is set in the constructor.
 */
package com.belletor.chat.event;

import com.belletor.chat.bean.SingleMessage;

public class SingleChatEvent {
    private SingleMessage singleMessage;

    public SingleMessage getSingleMessage() {
        return singleMessage;
    }

    public void setSingleMessage(SingleMessage singleMessage) {
        this.singleMessage = singleMessage;
    }

    public SingleChatEvent(SingleMessage singleMessage) {
        this.singleMessage = singleMessage;
    }
}
