package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * One parameter (or packing list line) of a product.
 */
public class ProductParameterRes extends BaseRes {
    private String title;
    private String price;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
