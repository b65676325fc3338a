/*
 * Describes one coupon SKU: product id, specification values kept as raw text, stock, coupon and
 * original prices, red envelope and image. getSpecificationvaluesList turns the raw specification
 * text into ProductSpecChildRes objects through the inherited parseDataList. getInterpolation gets
 * the gap between the original and coupon prices from PriceUtil.sub.
 */
package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.PriceUtil;

import java.util.List;

/**
 * 商品卡券规格（sku）
 */
public class ProductTicketSkuRes extends BaseRes {
    //商品id
    private String pid;
    //SKU下规格与对应的值
    private String specificationvalues;
    //库存
    private String stock;
    //优惠价格
    private Double couponPrice;
    //原价
    private Double originalPrice;
    //购买所得红包
    private String buyRedEnvelope;
    //图片
    private String imgUrl;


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
     * Parses the stored text again on each call; this class keeps no parsed copy, so changes made
     * through setSpecificationvalues show up on the next call.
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

    public Double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(Double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    //原价与优惠价的差额
    public String getInterpolation() {
        // Passes the original price first and the coupon price second, and that order sets the
        // sign. For example, 100.0 and 80.0 give the text for a gap of 20.
        return PriceUtil.sub(originalPrice, couponPrice);
    }

    public String getBuyRedEnvelope() {
        return buyRedEnvelope;
    }

    public void setBuyRedEnvelope(String buyRedEnvelope) {
        this.buyRedEnvelope = buyRedEnvelope;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
