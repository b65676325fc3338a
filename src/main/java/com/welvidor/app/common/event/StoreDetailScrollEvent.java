/*
 * Holds one int scroll offset, which stays 0 until setScrollY is called.
 */
package com.welvidor.app.common.event;

public class StoreDetailScrollEvent {
    private int scrollY;

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }
}
