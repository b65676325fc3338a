/*
 * Holds the detail of one buyer appeal: the order number, store, quantity, amount, item name and
 * thumbnail, and the list of appeal records. The state is kept as the raw string code from the
 * response. Two helpers read that code: one gives a finished flag and one gives a display label.
 * Both expect the state to be set before they are called.
 */
package com.welvidor.app.buy.data.res.appeal;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

public class BuyAppealDetailRes extends BaseRes {

    /**
     * 处理状态(1:已完结2:申诉中)
     */
    private String dealwithState;

    /**
     * 订单编号
     */
    private String sn;

    /**
     * 店铺名称
     */
    private String storeName;

    /**
     * 数量
     */
    private String quantity;

    /**
     * 金额
     */
    private String amount;

    /**
     * 名称
     */
    private String name;

    /**
     * 图片地址
     */
    private String thumbnail;

    /**
     * 申诉记录
     */
    private List<BuyAppealRecordRes> applyforInterveneDetails;

    /**
     * id
     */
    private String pid;

    public String getDealwithState() {
        return dealwithState;
    }

    public void setDealwithState(String dealwithState) {
        this.dealwithState = dealwithState;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * True only when the state is exactly "1"; "2" or any other code gives false. A null state is
     * not checked here, so the state must be set before this call.
     */
    public boolean isDealwithState() {
        return dealwithState.equals("1");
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Each record in this list holds one appeal message and the platform's answer to it.
     */
    public List<BuyAppealRecordRes> getApplyforInterveneDetails() {
        return applyforInterveneDetails;
    }

    public void setApplyforInterveneDetails(List<BuyAppealRecordRes> applyforInterveneDetails) {
        this.applyforInterveneDetails = applyforInterveneDetails;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Maps the state code to its label: "1" gives 已完结 and "2" gives 申诉中. Any other code gives an
     * empty string. Switching on a null string throws, so the state must be set first.
     */
    public String getDealwithStateValue() {
        switch (dealwithState) {
            case "1":
                return "已完结";
            case "2":
                return "申诉中";
            default:
                return "";
        }
    }
}
