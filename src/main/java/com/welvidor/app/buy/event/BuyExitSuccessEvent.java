package com.welvidor.app.buy.event;

/**
 * 退出成功
 */
public class BuyExitSuccessEvent {
}
