/*
 * Holds one income detail entry and derives display values from it. The amount comes from credit
 * and debit. Product image, name, count, commission ratio and price come from the order item when
 * one is set, otherwise from the product record or order info. The hint getters depend only on
 * whether order info exists and on its refund status.
 */
package com.welvidor.app.sale.data.res;

import com.welvidor.app.base.util.PriceUtil;

public class SaleIncomeDetailRes {

    // 不一定存在
    private SaleIncomeDetailOrderChildRes orderItem;

    private SaleIncomeDetailOrderRes ordersInfoPo;

    private SaleIncomeDetailProductRes productPo;

    private Double credit;
    private Double debit;

    private String createdDate;

    public SaleIncomeDetailOrderRes getOrdersInfoPo() {
        return ordersInfoPo;
    }

    public void setOrdersInfoPo(SaleIncomeDetailOrderRes ordersInfoPo) {
        this.ordersInfoPo = ordersInfoPo;
    }

    public SaleIncomeDetailProductRes getProductPo() {
        return productPo;
    }

    public void setProductPo(SaleIncomeDetailProductRes productPo) {
        this.productPo = productPo;
    }

    /**
     * Passes credit and debit to PriceUtil.sub and converts its result to text with
     * String.valueOf.
     */
    public String getMoney() {
        return String.valueOf(PriceUtil.sub(credit, debit));
    }

    public Double getCredit() {
        return credit;
    }

    public void setCredit(Double credit) {
        this.credit = credit;
    }

    public Double getDebit() {
        return debit;
    }

    public void setDebit(Double debit) {
        this.debit = debit;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * A null orderItem makes the product record supply the image, otherwise the order item does;
     * getProductName and getCount use the same choice, with getCount falling back to order info
     * instead.
     */
    public String getProductImg() {
        if(orderItem==null){
            return productPo.getThumbnail();
        }
        return orderItem.getThumbnail();
    }

    public String getProductName() {
        if(orderItem==null){
            return productPo.getName();
        }
        return orderItem.getName();
    }

    /**
     * Parses the order item's commission ratio and multiplies it by 100, so "0.5" becomes "50.0".
     * A missing order item gives an empty string, and so does a null or unparsable ratio, whose
     * exception is caught.
     */
    public String getRadio() {
        if(orderItem==null){
            return "";
        }
        try {
            return String.valueOf(Double.parseDouble(orderItem.getOpusCommissionRatio()) * 100D);
        } catch (Exception e) {
            return "";
        }
    }

    public String getCount() {
        if(orderItem==null){
            return ordersInfoPo.getQuantity();
        }
        return orderItem.getQuantity();
    }

    public String getProductPrice() {
        if (orderItem == null) {
            return "";
        }
        return orderItem.getRatioPrice();
    }

    /**
     * Returns the fixed pending-income notice only when order info exists, else an empty string.
     */
    public String getWaitConfirmHint(){
        if(ordersInfoPo==null){
            return "";
        }
        return "如不发生退款，待确认收入将在用户收货并核验无误后，自动确认为收入，时间一般在3-20天内。";
    }

    /**
     * True only when order info exists and its refund status is exactly "2"; calling equals on the
     * literal keeps a null status false.
     */
    public Boolean getWaitMoneyHint(){
        if(ordersInfoPo==null){
            return false;
        }
        if("2".equals(ordersInfoPo.getRefundStatus())){
            return true;
        }
       return false;
    }

}
