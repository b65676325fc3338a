/*
 * Holds the name and logo of the store as read from the server; both are read-only here.
 */
package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * The store selling a product.
 */
public class ProductStoreRes extends BaseRes {
    private String name;
    private String merchantLogo;

    public String getName() {
        return name;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }
}
