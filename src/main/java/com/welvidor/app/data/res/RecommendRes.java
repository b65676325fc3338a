/*
 * Carries one recommended entry: a type string plus a product payload and an opus payload, each
 * with a plain getter and setter. The class does not check that the type agrees with whichever
 * payload is set, and either payload may be left null.
 */
package com.welvidor.app.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;

public class RecommendRes extends BaseRes {
    private String type;
    private ProductInfoRes product;
    private OpusRes opus;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ProductInfoRes getProduct() {
        return product;
    }

    public void setProduct(ProductInfoRes product) {
        this.product = product;
    }

    public OpusRes getOpus() {
        return opus;
    }

    public void setOpus(OpusRes opus) {
        this.opus = opus;
    }
}
