package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * One banner picture of a product.
 */
public class ProductBannerRes extends BaseRes {
    private String turnsUrl;

    public String getTurnsUrl() {
        return turnsUrl;
    }
}
