/*
 * Carries one order item waiting for a review. Unlike most response types here, it does not extend
 * BaseRes, and it has only getters.
 */
package com.welvidor.app.buy.data.res.evaluate;

/**
 * An order item to be reviewed.
 */
public class BuyEvaluateAddChildRes {
    private String pid;
    /**
     * forReviewId is held apart from the record's own pid and from the product and SKU ids. This
     * class does not relate them to each other.
     */
    private String forReviewId;
    private String productId;
    private String skuId;
    private String name;
    private String thumbnail;

    public String getPid() {
        return pid;
    }

    public String getForReviewId() {
        return forReviewId;
    }

    public String getProductId() {
        return productId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
