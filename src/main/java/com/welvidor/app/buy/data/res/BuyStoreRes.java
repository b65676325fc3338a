/*
 * Carries the id, name and logo of the store an order belongs to, as read from a response. It has
 * only getters, so nothing here changes it after parsing.
 */
package com.welvidor.app.buy.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * The store of an order.
 */
public class BuyStoreRes extends BaseRes {
    private String pid;
    private String name;
    private String merchantLogo;

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }
}
