package com.welvidor.app.store.event;

/**
 * 商家资料修改事件
 */
public class StoreUpdateSuccessEvent {

}
