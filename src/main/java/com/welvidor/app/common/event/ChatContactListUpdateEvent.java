package com.welvidor.app.common.event;

/**
 * A contact changed: type 0 deleted, 1 do-not-disturb, 2 blacklist, 3 remark; value is the new
 * value (null for a deletion).
 */
public class ChatContactListUpdateEvent {
    private int type;
    private String value;

    public ChatContactListUpdateEvent(int type, String value) {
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
