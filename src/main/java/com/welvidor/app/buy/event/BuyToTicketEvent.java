package com.welvidor.app.buy.event;

/**
 * 跳转票券
 */
public class BuyToTicketEvent {
}
