/*
 * Extends a product item with the layout of a dynamic buy card: a rating, a hit count, and up to
 * three image slots. Each slot has its own image URL, discount and product id, matched by the
 * suffix One, Two or Three. getType picks the card layout from which URL slots are filled. The
 * layout menu id and the default flag sit beside the slot fields. isDefault reads that flag as a
 * string code.
 */
package com.welvidor.app.buy.data.res.dynamic;

import android.text.TextUtils;

import com.welvidor.app.common.data.res.product.ProductItemRes;

public class BuyDynamicRes extends ProductItemRes {

    /**
     * 好评率
     */
    private String praiseRate;

    /**
     * 点击量
     */
    private String hits;

    /**
     * 第一张图片折扣
     */
    private String discountOne;

    /**
     * 第二张图片折扣
     */
    private String discountTwo;

    /**
     * 第三张图片折扣
     */
    private String discountThree;

    /**
     * 产品id
     */
    private String productId;

    /**
     * 第一张图片地址
     */
    private String layoutUrlOne;

    /**
     * 第二张图片地址
     */
    private String layoutUrlTwo;

    /**
     * 第三张图片地址
     */
    private String layoutUrlThree;

    /**
     * 第一张图对应的产品
     */
    private String productIdOne;

    /**
     * 第二张图对应的产品
     */
    private String productIdTwo;

    /**
     * 第三张图对应的产品
     */
    private String productIdThree;

    public String getPraiseRate() {
        return praiseRate;
    }

    public void setPraiseRate(String praiseRate) {
        this.praiseRate = praiseRate;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * The URL, discount and product id fields with the same suffix describe one image slot and are
     * read together.
     */
    public String getLayoutUrlOne() {
        return layoutUrlOne;
    }

    public void setLayoutUrlOne(String layoutUrlOne) {
        this.layoutUrlOne = layoutUrlOne;
    }

    public String getLayoutUrlTwo() {
        return layoutUrlTwo;
    }

    public void setLayoutUrlTwo(String layoutUrlTwo) {
        this.layoutUrlTwo = layoutUrlTwo;
    }

    public String getLayoutUrlThree() {
        return layoutUrlThree;
    }

    public void setLayoutUrlThree(String layoutUrlThree) {
        this.layoutUrlThree = layoutUrlThree;
    }

    public String getProductIdOne() {
        return productIdOne;
    }

    public void setProductIdOne(String productIdOne) {
        this.productIdOne = productIdOne;
    }

    public String getProductIdTwo() {
        return productIdTwo;
    }

    public void setProductIdTwo(String productIdTwo) {
        this.productIdTwo = productIdTwo;
    }

    public String getProductIdThree() {
        return productIdThree;
    }

    public void setProductIdThree(String productIdThree) {
        this.productIdThree = productIdThree;
    }

    /**
     * Checks the third URL first, then the second, and returns 2, 1 or 0. For example, URLs One
     * and Two set with Three empty gives 1. Only URL Three set gives 2 even when Two is empty, and
     * no URLs set gives 0. URL One is never checked.
     */
    public int getType() {
        if (!TextUtils.isEmpty(layoutUrlThree)) {
            return 2;
        }
        if (!TextUtils.isEmpty(layoutUrlTwo)) {
            return 1;
        }
        return 0;
    }

    /**
     * 分类
     */
    private String layoutMenuId;

    /**
     * 是否为默认
     */
    private String isDefault;

    public String getLayoutMenuId() {
        return layoutMenuId;
    }

    public void setLayoutMenuId(String layoutMenuId) {
        this.layoutMenuId = layoutMenuId;
    }

    /**
     * True when the flag is missing, empty or "0"; any other value, such as "1", gives false.
     */
    public boolean isDefault() {
        return TextUtils.isEmpty(isDefault) || isDefault.equals("0");
    }
}
