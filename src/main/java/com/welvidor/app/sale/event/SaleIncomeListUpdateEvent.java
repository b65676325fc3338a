package com.welvidor.app.sale.event;

/**
 * 收益记录列表 - 更新
 */
public class SaleIncomeListUpdateEvent {
}
