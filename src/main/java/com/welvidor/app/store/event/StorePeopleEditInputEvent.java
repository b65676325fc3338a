package com.welvidor.app.store.event;

/**
 * 职员信息输入: type says which field was edited, value is the text entered.
 */
public class StorePeopleEditInputEvent {
    private int type;
    private String value;

    public StorePeopleEditInputEvent(int type, String value) {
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
