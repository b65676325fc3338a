/*
 * Holds one selectable category entry, identified by its product category id string.
 */
package com.welvidor.app.sale.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

public class SaleGuideSelectRes extends BaseRes {
    private String productCategoryId;

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }
}
