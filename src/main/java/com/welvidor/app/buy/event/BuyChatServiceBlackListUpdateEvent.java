package com.welvidor.app.buy.event;

/**
 * 更新客服黑名单
 */
public class BuyChatServiceBlackListUpdateEvent {
}
