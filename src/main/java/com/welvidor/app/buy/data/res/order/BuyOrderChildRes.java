package com.welvidor.app.buy.data.res.order;

/**
 * One product line of a placed order: the order line fields plus the order and product ids and
 * the red package ratios.
 */
public class BuyOrderChildRes extends BuyOrderAddListChildRes {
    private String orderId;
    private String productId;
    private String ratioPrice;//红包计算金额
    private String buyRedEnvelopeRatio;//购买红包比例
    private String shareRedEnvelopeRatio;//分享红包比例

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getRatioPrice() {
        return ratioPrice;
    }

    public String getBuyRedEnvelopeRatio() {
        return buyRedEnvelopeRatio;
    }

    public String getShareRedEnvelopeRatio() {
        return shareRedEnvelopeRatio;
    }
}
