/*
 * Callback for SecondFloorBehavior, called only when the state actually changes.
 */
package com.welvidor.app.assembly.view.widget.secondfloor;

/**
 * 二楼状态变化监听，状态见 SecondFloorBehavior.STATE_*
 */
public abstract class OnStateChangeListener {

    public abstract void onStateChange(int state);
}
