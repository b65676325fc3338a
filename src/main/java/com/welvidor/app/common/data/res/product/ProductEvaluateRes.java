/*
 * Groups a product's reviews: the total count kept as a string and a list of
 * ProductEvaluateChildRes items; ProductDetailRes carries one of these in its productReviewVo
 * field.
 */
package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

public class ProductEvaluateRes extends BaseRes {

    private String reviewTotal; // 评论总数

    private List<ProductEvaluateChildRes> productReviewPoList;

    public List<ProductEvaluateChildRes> getProductReviewPoList() {
        return productReviewPoList;
    }

    public void setProductReviewPoList(List<ProductEvaluateChildRes> productReviewPoList) {
        this.productReviewPoList = productReviewPoList;
    }

    public String getReviewTotal() {
        return reviewTotal;
    }

    public void setReviewTotal(String reviewTotal) {
        this.reviewTotal = reviewTotal;
    }
}
