/*
 * Groups the lines of one order under confirmation with a single store record, plus a coupon sum
 * and a red-envelope value as strings. All getters return the stored value as is. The item list
 * and the store may therefore be null when absent from the data, and callers must check before
 * iterating.
 */
package com.welvidor.app.buy.data.res.order;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.buy.data.res.BuyStoreRes;

import java.util.List;

/**
 * @功能: 确认订单列表数据
 */


public class BuyOrderAddListRes extends BaseRes {

    private List<BuyOrderAddListChildRes> orderItemPoList;
    private BuyStoreRes storePo;
    /**
     * Coupon sum kept as text and passed through unparsed.
     */
    private String couponRecordSum;

    private String buyRedEnvelope;

    public List<BuyOrderAddListChildRes> getOrderItemPoList() {
        return orderItemPoList;
    }

    public void setOrderItemPoList(List<BuyOrderAddListChildRes> orderItemPoList) {
        this.orderItemPoList = orderItemPoList;
    }

    public BuyStoreRes getStorePo() {
        return storePo;
    }

    public void setStorePo(BuyStoreRes storePo) {
        this.storePo = storePo;
    }

    public String getCouponRecordSum() {
        return couponRecordSum;
    }

    public void setCouponRecordSum(String couponRecordSum) {
        this.couponRecordSum = couponRecordSum;
    }

    public String getBuyRedEnvelope() {
        return buyRedEnvelope;
    }

    public void setBuyRedEnvelope(String buyRedEnvelope) {
        this.buyRedEnvelope = buyRedEnvelope;
    }
}
