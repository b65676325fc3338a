package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * One picture of a product's introduction.
 */
public class ProductImageRes extends BaseRes {
    private String url;

    public String getUrl() {
        return url;
    }
}
