/*
 * Carries one vertical scroll offset, written and read through plain accessors.
 */
package com.welvidor.app.event;

public class HomeScrollEvent {
    private int scrollY;

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }
}
