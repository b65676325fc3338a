/*
 * Groups one page of a product's reviews with the counts for the whole product, so a single
 * response carries both.
 */
package com.welvidor.app.common.data.res.evaluate;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductEvaluateChildRes;

/**
 * One page of a product's reviews with the review counts.
 */
public class ProductEvaluateDetailRes extends BaseRes {
    /**
     * This page's totalCount is a Long, while the counts in productReviewStatistic are strings.
     */
    private PageRes<ProductEvaluateChildRes> productReviewList;
    private ProductEvaluateDetailMainRes productReviewStatistic;

    public PageRes<ProductEvaluateChildRes> getProductReviewList() {
        return productReviewList;
    }

    public ProductEvaluateDetailMainRes getProductReviewStatistic() {
        return productReviewStatistic;
    }
}
