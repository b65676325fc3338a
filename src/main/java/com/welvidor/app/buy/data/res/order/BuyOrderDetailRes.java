/*
 * Holds the full detail of one order as read from a response: serial numbers, status and refund
 * status, dates, receiver and address, the money amounts, the store, the ordered lines and the
 * parcels. Amounts are strings as received, except the delay insurance service fee, which is a
 * Double. No field has a setter. isShowPaid is the only derived value; it decides whether the paid
 * amount gets a line of its own.
 */
package com.welvidor.app.buy.data.res.order;

import android.text.TextUtils;

import com.welvidor.app.buy.data.res.BuyStoreRes;

import java.util.List;

/**
 * The detail of one order: receiver, amounts, dates, state, products, parcels and store.
 */
public class BuyOrderDetailRes {
    private String pid;
    private String sn;
    private String ordersSn;
    private String status;
    private String refundStatus;
    private String createdDate;
    private String paymentDate;
    private String checkTime;
    /**
     * The deadline arrives as text. A caller must parse it to a long before comparing it with the
     * clock.
     */
    private String countdownDate;//倒计时截止时间(毫秒)
    private String consignee;
    private String phone;
    private String provinceId;
    private String provincename;
    private String regionname;
    private String areaname;
    private String address;
    private String memo;
    private String quantity;
    private String price;
    private String amount;
    private String freight;
    private String totalAmount;
    private String totalAmountPaid;
    private String couponRecordSum;//优惠券抵扣金额
    /**
     * This is a boxed Double, so it is null when the response leaves it out. Unboxing it without a
     * null check throws a NullPointerException.
     */
    private Double delayInsuranceServiceFee;//延保服务费
    private BuyStoreRes storePo;
    /**
     * orderItemPoList holds the order's lines as a whole. Each entry of orderShippingPoList holds
     * only the lines in that parcel.
     */
    private List<BuyOrderChildRes> orderItemPoList;
    private List<BuyOrderDetailAddressRes> orderShippingPoList;

    public String getPid() {
        return pid;
    }

    public String getSn() {
        return sn;
    }

    public String getOrdersSn() {
        return ordersSn;
    }

    public String getStatus() {
        return status;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getCountdownDate() {
        return countdownDate;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvincename() {
        return provincename;
    }

    public String getRegionname() {
        return regionname;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getAddress() {
        return address;
    }

    public String getMemo() {
        return memo;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public String getFreight() {
        return freight;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalAmountPaid() {
        return totalAmountPaid;
    }

    /**
     * The paid amount is shown only when it differs from the total.
     */
    public boolean isShowPaid() {
        // TextUtils.isEmpty rejects both null and "", so equals is never called on null. The test
        // is plain string equality: "99.00" against "99.0" counts as different and shows the paid
        // line. A null total with a non-empty paid amount also shows it.
        return !TextUtils.isEmpty(totalAmountPaid) && !totalAmountPaid.equals(totalAmount);
    }

    public String getCouponRecordSum() {
        return couponRecordSum;
    }

    public Double getDelayInsuranceServiceFee() {
        return delayInsuranceServiceFee;
    }

    public BuyStoreRes getStorePo() {
        return storePo;
    }

    public List<BuyOrderChildRes> getOrderItemPoList() {
        return orderItemPoList;
    }

    public List<BuyOrderDetailAddressRes> getOrderShippingPoList() {
        return orderShippingPoList;
    }
}
