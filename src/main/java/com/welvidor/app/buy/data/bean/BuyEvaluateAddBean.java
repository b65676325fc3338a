/*
 * Gathers one review submission: buyer, order, order item, store, product and SKU ids, the text
 * content, three scores and a list of image entries. Each field has a plain unchecked setter. The
 * image list can also be built from plain URLs through setImageList.
 */
package com.welvidor.app.buy.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户点击提交数据
 */
public class BuyEvaluateAddBean extends BaseBean {

    private String buyerId;
    private String content;
    /**
     * Scores are kept as strings, so no range or number check happens here.
     */
    private String deliveryScore;
    private String forReviewId;
    private String productScore;
    private String reviewType;
    private String storeScore;
    private String ordersId;
    private String ordersItemId;
    private String storeId;
    private String productId;
    private String skuId;
    /**
     * Null until setProductReviewImgList or setImageList is called.
     */
    private List<BuyEvaluateAddImgBean> productReviewImgList;

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeliveryScore() {
        return deliveryScore;
    }

    public void setDeliveryScore(String deliveryScore) {
        this.deliveryScore = deliveryScore;
    }

    public String getForReviewId() {
        return forReviewId;
    }

    public void setForReviewId(String forReviewId) {
        this.forReviewId = forReviewId;
    }

    public String getProductScore() {
        return productScore;
    }

    public void setProductScore(String productScore) {
        this.productScore = productScore;
    }

    public String getReviewType() {
        return reviewType;
    }

    public void setReviewType(String reviewType) {
        this.reviewType = reviewType;
    }

    public String getStoreScore() {
        return storeScore;
    }

    public void setStoreScore(String storeScore) {
        this.storeScore = storeScore;
    }

    public String getOrdersId() {
        return ordersId;
    }

    public void setOrdersId(String ordersId) {
        this.ordersId = ordersId;
    }

    public List<BuyEvaluateAddImgBean> getProductReviewImgList() {
        return productReviewImgList;
    }

    public void setProductReviewImgList(List<BuyEvaluateAddImgBean> productReviewImgList) {
        this.productReviewImgList = productReviewImgList;
    }

    public String getOrdersItemId() {
        return ordersItemId;
    }

    public void setOrdersItemId(String ordersItemId) {
        this.ordersItemId = ordersItemId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * When a list already exists it is cleared and refilled in place rather than replaced. A list
     * handed in through setProductReviewImgList, or taken from the getter, is therefore emptied
     * and refilled too. Each URL becomes one BuyEvaluateAddImgBean, in the same order: ["a", "b"]
     * gives two entries with imgUrl a and then b. An empty urlList leaves an empty list. A null
     * urlList throws NullPointerException at the loop, after the old entries were already cleared.
     */
    public void setImageList(List<String> urlList) {
        if (productReviewImgList == null)
            productReviewImgList = new ArrayList<>();
        else
            productReviewImgList.clear();
        for (String url : urlList) {
            BuyEvaluateAddImgBean imgUrl = new BuyEvaluateAddImgBean();
            imgUrl.setImgUrl(url);
            productReviewImgList.add(imgUrl);
        }
    }
}
