package com.welvidor.app.buy.event;

/**
 * 修改成功
 */
public class BuyUpdateSuccessEvent {
}
