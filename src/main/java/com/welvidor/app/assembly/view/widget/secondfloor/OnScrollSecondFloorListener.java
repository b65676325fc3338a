package com.welvidor.app.assembly.view.widget.secondfloor;

/**
 * 二楼下拉距离监听
 */
public abstract class OnScrollSecondFloorListener {

    /**
     * @param distance 二楼当前露出的高度（px），收起时为 0
     */
    public abstract void onScrollSecondFloor(float distance);
}
