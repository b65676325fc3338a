package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * One picture of a product review.
 */
public class ProductEvaluateImgRes extends BaseRes {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
