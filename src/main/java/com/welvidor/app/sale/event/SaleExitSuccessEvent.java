package com.welvidor.app.sale.event;

/**
 * 退出登录 - 事件通知
 */
public class SaleExitSuccessEvent {
}
