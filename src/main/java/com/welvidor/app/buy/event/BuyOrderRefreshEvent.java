package com.welvidor.app.buy.event;

/**
 * 刷新订单
 */
public class BuyOrderRefreshEvent {
}
