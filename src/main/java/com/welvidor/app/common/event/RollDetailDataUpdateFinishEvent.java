/*
 * Holds one raw List, given either to the constructor or to setNewList; with the no-argument
 * constructor it stays null until the setter is called.
 */
package com.welvidor.app.common.event;

import java.util.List;

public class RollDetailDataUpdateFinishEvent {
    private List newList;

    public RollDetailDataUpdateFinishEvent(List newList) {
        this.newList = newList;
    }

    public RollDetailDataUpdateFinishEvent() {
    }

    public List getNewList() {
        return newList;
    }

    public void setNewList(List newList) {
        this.newList = newList;
    }
}
