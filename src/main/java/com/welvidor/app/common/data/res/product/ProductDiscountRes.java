/*
 * Carries a discount activity's tiers as three parallel pairs of strings, one condition and one
 * discount per tier. Every field has a getter and a setter, so the app can read a server answer or
 * fill one itself. Nothing here compares a price with the conditions or puts the tiers in order;
 * callers do that.
 */
package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * A discount activity with up to three tiers: from conditionN (a price threshold) on, discountN
 * applies.
 */
public class ProductDiscountRes extends BaseRes {
    private String promotionCategoryId;
    /**
     * Thresholds are kept as strings; nothing here checks that conditionOne, conditionTwo and
     * conditionThree rise in order.
     */
    private String conditionOne;
    private String conditionTwo;
    private String conditionThree;
    /**
     * Each discountN belongs to the conditionN with the same suffix, so set the two fields of a
     * tier together to keep the pairs in step.
     */
    private String discountOne;
    private String discountTwo;
    private String discountThree;

    public String getPromotionCategoryId() {
        return promotionCategoryId;
    }

    public void setPromotionCategoryId(String promotionCategoryId) {
        this.promotionCategoryId = promotionCategoryId;
    }

    public String getConditionOne() {
        return conditionOne;
    }

    public void setConditionOne(String conditionOne) {
        this.conditionOne = conditionOne;
    }

    public String getConditionTwo() {
        return conditionTwo;
    }

    public void setConditionTwo(String conditionTwo) {
        this.conditionTwo = conditionTwo;
    }

    public String getConditionThree() {
        return conditionThree;
    }

    public void setConditionThree(String conditionThree) {
        this.conditionThree = conditionThree;
    }

    public String getDiscountOne() {
        return discountOne;
    }

    public void setDiscountOne(String discountOne) {
        this.discountOne = discountOne;
    }

    public String getDiscountTwo() {
        return discountTwo;
    }

    public void setDiscountTwo(String discountTwo) {
        this.discountTwo = discountTwo;
    }

    public String getDiscountThree() {
        return discountThree;
    }

    public void setDiscountThree(String discountThree) {
        this.discountThree = discountThree;
    }
}
