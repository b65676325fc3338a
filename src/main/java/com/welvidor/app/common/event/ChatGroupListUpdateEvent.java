package com.welvidor.app.common.event;

/**
 * A group changed; type says which field, value carries the new value (or null).
 */
public class ChatGroupListUpdateEvent {
    private int type;
    private String value;

    public ChatGroupListUpdateEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
