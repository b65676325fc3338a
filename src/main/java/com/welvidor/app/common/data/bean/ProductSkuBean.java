/*
 * Turns one SKU from either a regular product response or a ticket response into a common shape
 * that ProductDetailShowBean reads. Each constructor copies the fields its source has and sets
 * type accordingly, so ticket-only fields such as oldPrice stay null for regular SKUs and
 * currentPrice stays null for tickets. Prices are kept as strings, and getCurrentPrice supplies
 * the effective price.
 */
package com.welvidor.app.common.data.bean;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.common.data.res.product.ProductSkuRes;
import com.welvidor.app.common.data.res.product.ProductSpecChildRes;
import com.welvidor.app.common.data.res.product.ProductTicketSkuRes;

import java.util.List;

public class ProductSkuBean extends BaseRes {
    private String price;
    private String pid;
    private String specificationvalues;
    private String stock;
    private int type;//    0商品规格  1票券规格
    private String oldPrice;//原价
    private String interpolationPrice;//差价补价
    private String buyRedPackageMoney;
    private String currentPrice;//当前价格，为空时取price

    private String imgUrl;//图片地址

    public ProductSkuBean(ProductSkuRes res) {
        this.price = res.getPrice();
        this.pid = res.getPid();
        this.stock = res.getStock();
        this.currentPrice = res.getCurrentPrice();
        this.specificationvalues = res.getSpecificationvalues();
        this.type = 0;
        this.imgUrl = res.getImgUrl();
    }

    /**
     * No currentPrice is copied, so for ticket SKUs getCurrentPrice falls back to the coupon price
     * unless setCurrentPrice is called.
     */
    public ProductSkuBean(ProductTicketSkuRes res) {
        // The coupon price becomes price, and concatenation with an empty string turns the
        // returned value into text.
        this.price = res.getCouponPrice() + "";
        this.oldPrice = res.getOriginalPrice() + "";
        this.interpolationPrice = res.getInterpolation();
        this.pid = res.getPid();
        this.stock = res.getStock();
        this.specificationvalues = res.getSpecificationvalues();
        this.buyRedPackageMoney = res.getBuyRedEnvelope();
        this.type = 1;
        this.imgUrl = res.getImgUrl();
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSpecificationvalues() {
        return specificationvalues;
    }

    /**
     * Parses the stored specificationvalues string into ProductSpecChildRes items through the
     * inherited parseDataList, and does so again on every call.
     */
    public List<ProductSpecChildRes> getSpecificationvaluesList() {
        return parseDataList(specificationvalues, ProductSpecChildRes.class);
    }

    public void setSpecificationvalues(String specificationvalues) {
        this.specificationvalues = specificationvalues;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getCurrentPrice() {
        // The fallback is written into currentPrice, so once it has been filled from a non-empty
        // price, later setPrice calls no longer change what this returns; if price is empty too,
        // the field stays empty and the next call tries again.
        if (TextUtils.isEmpty(currentPrice)) {
            currentPrice = price;
        }
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInterpolationPrice() {
        return interpolationPrice;
    }

    public void setInterpolationPrice(String interpolationPrice) {
        this.interpolationPrice = interpolationPrice;
    }

    public String getBuyRedPackageMoney() {
        return buyRedPackageMoney;
    }

    public void setBuyRedPackageMoney(String buyRedPackageMoney) {
        this.buyRedPackageMoney = buyRedPackageMoney;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
