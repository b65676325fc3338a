package com.welvidor.app.store.event;

/**
 * 注销退出
 */
public class StoreExitSuccessEvent {

}
