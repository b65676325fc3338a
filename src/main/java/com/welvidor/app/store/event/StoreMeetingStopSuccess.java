package com.welvidor.app.store.event;

/**
 * 停用成功事件
 */
public class StoreMeetingStopSuccess {

}
