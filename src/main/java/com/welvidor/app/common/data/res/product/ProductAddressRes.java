package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * The place a product ships from.
 */
public class ProductAddressRes extends BaseRes {
    private String showName;

    public String getShowName() {
        return showName;
    }
}
