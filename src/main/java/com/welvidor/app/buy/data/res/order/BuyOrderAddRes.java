/*
 * Holds the confirm-order data: the receiver address, freight, price, total quantity, payable
 * amount, a coupon flag, and either a list of store groups as BuyOrderAddListRes or a single
 * group. getReceiverAddress never returns null. isTicketNotEnough turns the coupon flag into a
 * boolean. Amounts are strings except the delay insurance fee, which is a nullable Double, so
 * callers must handle both forms.
 */
package com.welvidor.app.buy.data.res.order;

import android.text.TextUtils;

import com.welvidor.app.buy.data.res.BuyAddressChildRes;

import java.util.List;

/**
 * @功能: 确认订单实体
 */


public class BuyOrderAddRes {

    private BuyAddressChildRes receiverAddress;
    private String freight;
    private Double delayInsuranceServiceFee;
    private String price;
    /**
     * Multi-group form of the order groups; ordersInfo below carries a single group, and neither
     * getter substitutes one for the other.
     */
    private List<BuyOrderAddListRes> ordersInfoPoList;
    private BuyOrderAddListRes ordersInfo;
    private String totalQuantity;
    private String amountPayable;
    private String couponFlag;

    public List<BuyOrderAddListRes> getOrdersInfoPoList() {
        return ordersInfoPoList;
    }

    public void setOrdersInfoPoList(List<BuyOrderAddListRes> ordersInfoPoList) {
        this.ordersInfoPoList = ordersInfoPoList;
    }

    public BuyAddressChildRes getReceiverAddress() {
        // The created empty address is kept in the field, so callers can read its parts without a
        // null check, and later calls return the same object.
        if (receiverAddress == null) {
            receiverAddress = new BuyAddressChildRes();
        }
        return receiverAddress;
    }

    public void setReceiverAddress(BuyAddressChildRes receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public Double getDelayInsuranceServiceFee() {
        return delayInsuranceServiceFee;
    }

    public void setDelayInsuranceServiceFee(Double delayInsuranceServiceFee) {
        this.delayInsuranceServiceFee = delayInsuranceServiceFee;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public BuyOrderAddListRes getOrdersInfo() {
        return ordersInfo;
    }

    public void setOrdersInfo(BuyOrderAddListRes ordersInfo) {
        this.ordersInfo = ordersInfo;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(String amountPayable) {
        this.amountPayable = amountPayable;
    }

    public String getCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(String couponFlag) {
        this.couponFlag = couponFlag;
    }

    // couponFlag 为 "0" 时表示券不足
    public boolean isTicketNotEnough() {
        // The emptiness check keeps equals from running on a null flag. Any value other than
        // exactly "0", including null or empty, yields false.
        return !TextUtils.isEmpty(couponFlag) && couponFlag.equals("0");
    }

}
