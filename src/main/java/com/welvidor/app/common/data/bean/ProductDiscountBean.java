/*
 * Extends ProductItemBean with discount display data: text fields for the discount, its time and
 * three conditions, a commission amount, a sales count, a display-type number and three on/off
 * flags. It has no logic of its own; every member is a plain getter or setter.
 */
package com.welvidor.app.common.data.bean;

public class ProductDiscountBean extends ProductItemBean {
    private boolean isShowOldPrice;
    private String commissionMoney;
    private String discountTime;
    private String condition1;
    private String discount;
    private String condition2;
    private String condition3;
    /**
     * Boxed Double, so it may be null; unboxing it into a double without a check throws
     * NullPointerException.
     */
    private Double productSaleNum;
    /**
     * Primitive int, so it reads 0 until set; nothing here maps the numbers to layouts.
     */
    private int discountShowType;
    private boolean isSaleType;
    /**
     * The three boolean flags start false until their setters run.
     */
    private boolean isShowCommission;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public boolean isShowOldPrice() {
        return isShowOldPrice;
    }

    public void setShowOldPrice(boolean showOldPrice) {
        isShowOldPrice = showOldPrice;
    }

    public int getDiscountShowType() {
        return discountShowType;
    }

    public void setDiscountShowType(int discountShowType) {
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

    public Double getProductSaleNum() {
        return productSaleNum;
    }

    public void setProductSaleNum(Double productSaleNum) {
        this.productSaleNum = productSaleNum;
    }

    /**
     * Setters for the boolean flags drop the is prefix, as in setSaleType, following the usual
     * bean naming for an is-prefixed field.
     */
    public boolean isSaleType() {
        return isSaleType;
    }

    public void setSaleType(boolean saleType) {
        isSaleType = saleType;
    }

    public boolean isShowCommission() {
        return isShowCommission;
    }

    public void setShowCommission(boolean showCommission) {
        isShowCommission = showCommission;
    }

    public String getCommissionMoney() {
        return commissionMoney;
    }

    public void setCommissionMoney(String commissionMoney) {
        this.commissionMoney = commissionMoney;
    }
}
