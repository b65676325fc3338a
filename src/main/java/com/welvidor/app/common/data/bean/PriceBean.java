/*
 * Holds a product's price together with the discount activity applied to it. The constructor
 * records the starting price as both price and oldPrice. Later setters replace the price and add
 * the discount, its show type, its time and up to three conditions.
 */
package com.welvidor.app.common.data.bean;

import android.text.TextUtils;

/**
 * The price of a product after its discount activity. It starts as the original price with no
 * discount (show type 0); the old price is shown only once a discount has been applied.
 */
public class PriceBean {
    private String price;
    private String oldPrice;
    private String discount;
    /**
     * Defaults to 0 rather than null, so a bean with no discount still has a show type without any
     * setter being called.
     */
    private Integer discountShowType = 0;
    private String discountTime;
    private String condition1;
    private String condition2;
    private String condition3;

    /**
     * Both fields start equal. setPrice changes only price, so after new PriceBean("100") and
     * setPrice("80") the price reads "80" and the old price still reads "100".
     */
    public PriceBean(String price) {
        this.price = price;
        this.oldPrice = price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    /**
     * Depends only on discount being non-empty, with both null and "" counting as empty. It does
     * not check whether price differs from oldPrice, so a discount set with an unchanged price
     * still shows the old price.
     */
    public boolean isShowOldPrice() {
        return !TextUtils.isEmpty(discount);
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public Integer getDiscountShowType() {
        return discountShowType;
    }

    public void setDiscountShowType(Integer discountShowType) {
        this.discountShowType = discountShowType;
    }

    public String getDiscountTime() {
        return discountTime;
    }

    public void setDiscountTime(String discountTime) {
        this.discountTime = discountTime;
    }

    public String getCondition1() {
        return condition1;
    }

    public void setCondition1(String condition1) {
        this.condition1 = condition1;
    }

    public String getCondition2() {
        return condition2;
    }

    public void setCondition2(String condition2) {
        this.condition2 = condition2;
    }

    public String getCondition3() {
        return condition3;
    }

    public void setCondition3(String condition3) {
        this.condition3 = condition3;
    }
}
