package com.welvidor.app.event;

/**
 * The recommend detail screen moved to this position.
 */
public class HomeRecommendPositionUpdateEvent {
    private int pos;

    public HomeRecommendPositionUpdateEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
