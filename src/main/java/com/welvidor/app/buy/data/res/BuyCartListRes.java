/*
 * Pairs a store object with the list of cart items grouped under it; it only holds the two
 * references.
 */
package com.welvidor.app.buy.data.res;

import java.util.List;

public class BuyCartListRes {

    private BuyCartStoreRes storePo;

    private List<BuyCartRes> cartitemVdoList;

    public List<BuyCartRes> getCartitemVdoList() {
        return cartitemVdoList;
    }

    public void setCartitemVdoList(List<BuyCartRes> cartitemVdoList) {
        this.cartitemVdoList = cartitemVdoList;
    }

    public BuyCartStoreRes getStorePo() {
        return storePo;
    }

    public void setStorePo(BuyCartStoreRes storePo) {
        this.storePo = storePo;
    }
}
