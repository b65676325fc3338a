package com.welvidor.app.store.event;

/**
 * 建群完成事件
 */
public class StoreMeetingBuildingSuccess {

}
