/*
 * Holds the result of creating an order. It carries the order lines as BuyOrderAddListChildRes,
 * either as a list or as a single entry, along with payable and paid amounts and the order serial
 * number as strings. No getter supplies a default, so any field absent from the data reads as null
 * and callers must check before use.
 */
package com.welvidor.app.buy.data.res.order;

import java.util.List;

/**
 * @功能: 创建订单实体
 */


public class BuyOrderCreateRes {

    private List<BuyOrderAddListChildRes> ordersInfoPoList;
    private BuyOrderAddListChildRes ordersInfo;
    private String amountPayable;
    private String amountPaid;
    private String ordersSn;

    public List<BuyOrderAddListChildRes> getOrdersInfoPoList() {
        return ordersInfoPoList;
    }

    public void setOrdersInfoPoList(List<BuyOrderAddListChildRes> ordersInfoPoList) {
        this.ordersInfoPoList = ordersInfoPoList;
    }

    public BuyOrderAddListChildRes getOrdersInfo() {
        return ordersInfo;
    }

    public void setOrdersInfo(BuyOrderAddListChildRes ordersInfo) {
        this.ordersInfo = ordersInfo;
    }

    public String getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(String amountPayable) {
        this.amountPayable = amountPayable;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getOrdersSn() {
        return ordersSn;
    }

    public void setOrdersSn(String ordersSn) {
        this.ordersSn = ordersSn;
    }
}
