package com.welvidor.app.buy.data.res;

/**
 * The store a group of cart items belongs to; the same fields as an order's store.
 */
public class BuyCartStoreRes extends BuyStoreRes {
}
