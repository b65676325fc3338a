package com.welvidor.app.buy.event;

/**
 * 登录成功
 */
public class BuyLoginSuccessEvent {
}
