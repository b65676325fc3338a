/*
 * Holds one order as listed to the user: store name and logo, per-order and total amounts, status,
 * identifiers and its item rows. getOperation and getStore copy these fields into a new
 * BuyOrderOperationBean or BuyOrderStoreBean on every call, so edits to a bean never flow back
 * here. The status string decides which amounts getOperation uses: "0" selects the total fields
 * and any other value the per-order ones. status must be non-null before getOperation is called,
 * because equals is invoked on it directly.
 */
package com.welvidor.app.buy.data.res.order;

import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.buy.data.bean.BuyOrderOperationBean;
import com.welvidor.app.buy.data.bean.BuyOrderStoreBean;

import java.util.List;

/**
 * @功能: 订单父数据
 */


public class BuyOrderRes {

    private String name;
    private String merchantLogo;
    private String quantity;
    private String amount;
    /**
     * Item rows of this order. getOperation reads only the first entry, for a title and an image.
     */
    private List<BuyOrderChildRes> orderItemPagePoList;
    /**
     * Compared with "0" in getOperation to choose total fields over per-order fields.
     */
    private String status;
    private String pid;
    private String sn;
    private String storeId;
    private String createdDate;
    private String ordersSn;
    private String amountPaid;
    /**
     * totalAmount, totalAmountPaid, totalQuantity and totalFreight are read by getOperation only
     * when status is "0".
     */
    private String totalAmount;
    private String totalQuantity;
    private String totalAmountPaid;
    private String totalDelayInsuranceServiceFee;
    private String totalFreight;
    private String freight;
    private String checkTime;
    private String refundStatus;
    private String businessId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public List<BuyOrderChildRes> getOrderItemPagePoList() {
        return orderItemPagePoList;
    }

    public void setOrderItemPagePoList(List<BuyOrderChildRes> orderItemPagePoList) {
        this.orderItemPagePoList = orderItemPagePoList;
    }

    /**
     * Builds a fresh bean on each call. With status "0" it reports totalAmount, totalAmountPaid,
     * totalQuantity and totalFreight. Otherwise it reports amount, amountPaid, quantity and
     * freight. For example, status "2" with amount "30" gives a total price of "30" whatever
     * totalAmount holds. The order's name field becomes the bean's store name.
     */
    public BuyOrderOperationBean getOperation() {
        BuyOrderOperationBean bean = new BuyOrderOperationBean();
        bean.setState(status);
        bean.setDate(createdDate);
        bean.setTotalPrice(status.equals("0") ? totalAmount : amount);
        bean.setTotalPaid(status.equals("0") ? totalAmountPaid : amountPaid);
        bean.setTotalCount(status.equals("0") ? totalQuantity : quantity);
        bean.setFreight(status.equals("0") ? totalFreight : freight);
        bean.setRefundStatus(refundStatus);
        bean.setPid(pid);
        bean.setSn(sn);
        bean.setOrdersSn(ordersSn);
        bean.setStoreName(name);
        bean.setStoreId(storeId);
        bean.setBusinessId(businessId);
        bean.setCheckTime(checkTime);
        // When ListUtil.isNull rejects the list, the title and image stay unset. Otherwise only
        // the first row's name and thumbnail are used, however many rows there are.
        if (!ListUtil.isNull(orderItemPagePoList)) {
            bean.setProductTitle(orderItemPagePoList.get(0).getName());
            bean.setProductImage(orderItemPagePoList.get(0).getThumbnail());
        }
        return bean;
    }

    /**
     * Copies storeId, name, merchantLogo and status into a new BuyOrderStoreBean. The store name
     * is the same name value getOperation passes as its store name.
     */
    public BuyOrderStoreBean getStore() {
        BuyOrderStoreBean bean = new BuyOrderStoreBean();
        bean.setId(storeId);
        bean.setName(name);
        bean.setLogo(merchantLogo);
        bean.setState(status);
        return bean;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getOrdersSn() {
        return ordersSn;
    }

    public void setOrdersSn(String ordersSn) {
        this.ordersSn = ordersSn;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmountPaid() {
        return totalAmountPaid;
    }

    public void setTotalAmountPaid(String totalAmountPaid) {
        this.totalAmountPaid = totalAmountPaid;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getTotalDelayInsuranceServiceFee() {
        return totalDelayInsuranceServiceFee;
    }

    public void setTotalDelayInsuranceServiceFee(String totalDelayInsuranceServiceFee) {
        this.totalDelayInsuranceServiceFee = totalDelayInsuranceServiceFee;
    }

    public String getTotalFreight() {
        return totalFreight;
    }

    public void setTotalFreight(String totalFreight) {
        this.totalFreight = totalFreight;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }
}
