/*
 * Holds one int type, set only through the constructor and read back by getType.
 */
package com.welvidor.app.common.event;

public class ChatUpdateEvent {
    private int type;

    public ChatUpdateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
