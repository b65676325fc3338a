package com.welvidor.app.store.event;

/**
 * 商家登录成功事件
 */
public class StoreLoginSuccessEvent {

}
