/*
 * Holds one BuyAddressChildRes as a mutable payload; getData returns whatever the constructor or
 * setData last stored.
 */
package com.welvidor.app.buy.event;

import com.welvidor.app.buy.data.res.BuyAddressChildRes;

public class BuyAddressListSelectEvent {
    private BuyAddressChildRes data;

    public BuyAddressListSelectEvent(BuyAddressChildRes data) {
        this.data = data;
    }

    public BuyAddressChildRes getData() {
        return data;
    }

    public void setData(BuyAddressChildRes data) {
        this.data = data;
    }
}
