package com.welvidor.app.sale.event;

/**
 * 登录 - 成功
 */
public class SaleLoginSuccessEvent {
}
