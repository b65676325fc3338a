/*
 * Holds one directly bought product as the order's JSON body. Every field is a String and set
 * separately, and the class has no getters.
 */
package com.welvidor.app.buy.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;

/**
 * One product bought directly (not from the cart), sent as the JSON body of the order.
 */
public class BuyOrderAddSingleBean extends BaseBean {
    private String pid;
    private String productId;//商品id
    private String skuId;//规格id
    /**
     * Set as text, for example "2".
     */
    private String quantity;//数量
    private String promotionId;//活动id
    private String opusId;//作品id
    private String itemSource;//来源
    private String sourceUserId;//商品代理人ID
    private String delayInsuranceServiceId;//延保服务id
    private String memo;//备注

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public void setDelayInsuranceServiceId(String delayInsuranceServiceId) {
        this.delayInsuranceServiceId = delayInsuranceServiceId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
