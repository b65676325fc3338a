package com.welvidor.app.buy.event;

/**
 * 更新地址列表
 */
public class BuyAddressListUpdateEvent {
}
