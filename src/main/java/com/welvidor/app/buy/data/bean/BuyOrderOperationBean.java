/*
 * Holds the order data the action row reads: ids, state, amounts, store and the first product. Two
 * derived checks decide what is shown: logistics only when there is no check time, and the paid
 * amount only when it differs from the total. Amounts are kept as Strings.
 */
package com.welvidor.app.buy.data.bean;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.bean.BaseBean;

/**
 * What the action row of an order needs: state, amounts, ids and the first product.
 */
public class BuyOrderOperationBean extends BaseBean {
    private String pid;
    private String sn;
    private String ordersSn;
    private String state;
    private String refundStatus;
    private String date;
    private String totalPrice;
    private String totalPaid;
    private String totalCount;
    private String freight;
    private String storeId;
    private String storeName;
    private String businessId;
    /**
     * Has a setter but no getter; it is read only by isShowLogistics.
     */
    private String checkTime;//核验时间
    private String productTitle;
    private String productImage;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getOrdersSn() {
        return ordersSn;
    }

    public void setOrdersSn(String ordersSn) {
        this.ordersSn = ordersSn;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPaid() {
        return totalPaid;
    }

    public void setTotalPaid(String totalPaid) {
        this.totalPaid = totalPaid;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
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

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    /**
     * An order that was verified (checked) instead of shipped has no logistics to show.
     */
    public boolean isShowLogistics() {
        // A null or empty check time shows logistics; any non-empty value hides them.
        return TextUtils.isEmpty(checkTime);
    }

    /**
     * The paid amount is shown only when it differs from the total.
     */
    public boolean isShowPaid() {
        // The comparison is on text, so "100.00" paid against a total of "100" counts as different
        // and the paid amount is shown. A null or empty totalPaid hides it.
        return !TextUtils.isEmpty(totalPaid) && !totalPaid.equals(totalPrice);
    }
}
