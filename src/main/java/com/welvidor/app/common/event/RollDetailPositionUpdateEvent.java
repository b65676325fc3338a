package com.welvidor.app.common.event;

/**
 * The roll detail screen moved to this position, showing this item.
 */
public class RollDetailPositionUpdateEvent {
    private int position;
    private Object data;

    public RollDetailPositionUpdateEvent(int position, Object data) {
        this.position = position;
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public Object getData() {
        return data;
    }
}
