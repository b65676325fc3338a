/*
 * Holds the details of one product as a response object: mostly plain fields with accessors, but
 * the two red-envelope getters pass the stored text through PriceUtil.format instead of returning
 * it as stored. setSharePeople and setGuidePeople each set the source user and itemSource in one
 * call, using the codes that the itemSource field comment lists. isTicket reads
 * productDiscountType to pick out coupon products. ProductItemRes.getProductInfoRes builds
 * instances of this class from list entries and copies raw field values into them.
 */
package com.welvidor.app.common.data.res.product;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.PriceUtil;

public class ProductInfoRes extends BaseRes {
    /**
     * In objects built by ProductItemRes.getProductInfoRes, this holds the entry's productsId and
     * not its pid.
     */
    private String pid;

    //商品名称
    private String name;
    //商品价格
    private String price;
    //商品来源（1分享 5导购）
    private String itemSource;
    //推广内容id
    private String opusId;
    //活动id
    private String promotionId;
    //商品图片
    private String productImages;
    //买时奖红包
    private String buyRedEnvelope;
    //自带红包
    private String shaneRedEnvelope;
    //市场价
    private String marketPrice;
    //门店id
    private String storeId;
    //门店名称
    private String storeName;
    //商品佣金
    private String opusCommission;
    //商品销量
    private String sales;
    //商品总体评分
    private String totalScore;
    //商品售出数量
    private Double productSaleNum;
    //来源用户id（分享人或导购）
    private String sourceUserId;
    //优惠类型（2为卡券）
    private String productDiscountType;

    //优惠券的商品
    private ProductCouponRes productCoupon;
    //商品阶段优惠Po
    private ProductDiscountRes productDiscountPo;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getItemSource() {
        return itemSource;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProductImages() {
        return productImages;
    }

    public void setProductImages(String productImages) {
        this.productImages = productImages;
    }

    /**
     * The setter stores raw text and this getter formats it on every read. Copying a value with
     * getBuyRedEnvelope into another setter therefore stores text that has already been formatted
     * once.
     */
    public String getBuyRedEnvelope() {
        return PriceUtil.format(buyRedEnvelope);
    }

    public void setBuyRedEnvelope(String buyRedEnvelope) {
        this.buyRedEnvelope = buyRedEnvelope;
    }

    /**
     * Works the same way as getBuyRedEnvelope: the raw text is stored and is formatted by
     * PriceUtil.format on each read.
     */
    public String getShaneRedEnvelope() {
        return PriceUtil.format(shaneRedEnvelope);
    }

    public void setShaneRedEnvelope(String shaneRedEnvelope) {
        this.shaneRedEnvelope = shaneRedEnvelope;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public ProductDiscountRes getProductDiscountPo() {
        return productDiscountPo;
    }

    public void setProductDiscountPo(ProductDiscountRes productDiscountPo) {
        this.productDiscountPo = productDiscountPo;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getOpusCommission() {
        return opusCommission;
    }

    public void setOpusCommission(String opusCommission) {
        this.opusCommission = opusCommission;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public Double getProductSaleNum() {
        return productSaleNum;
    }

    public void setProductSaleNum(Double productSaleNum) {
        this.productSaleNum = productSaleNum;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    /**
     * Sets the sharer id and itemSource "1" together. A later call to setItemSource or
     * setSourceUserId can change one of them without the other.
     */
    public void setSharePeople(String uid) {
        this.sourceUserId = uid;
        itemSource = "1";
    }

    /**
     * Same as setSharePeople, but marks a guide with itemSource "5". When both methods are called,
     * the last call decides both fields.
     */
    public void setGuidePeople(String uid) {
        this.sourceUserId = uid;
        itemSource = "5";
    }

    public String getProductDiscountType() {
        return productDiscountType;
    }

    public void setProductDiscountType(String productDiscountType) {
        this.productDiscountType = productDiscountType;
    }

    public ProductCouponRes getProductCoupon() {
        return productCoupon;
    }

    public void setProductCoupon(ProductCouponRes productCoupon) {
        this.productCoupon = productCoupon;
    }

    /**
     * The empty check comes first, so a null type returns false before equals is reached. Only the
     * exact text "2" counts as a ticket: "2" gives true, while "02" or null give false.
     */
    public boolean isTicket() {
        return !TextUtils.isEmpty(productDiscountType) && productDiscountType.equals("2");
    }
}
