package com.welvidor.app.buy.event;

/**
 * 更新购物车
 */
public class BuyCartUpdateEvent {
}
