/*
 * Carries an order's id, serial number, total amount and paid amount as strings, and derives the
 * amount still owed.
 */
package com.welvidor.app.buy.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.PriceUtil;

public class BuyOrderPayBean extends BaseBean {

    private String orderId;
    private String ordersSn;
    private String amountPaid;//已付款
    private String amount;//总额

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Parses both strings with Double.parseDouble and returns PriceUtil.sub(amount, amountPaid).
     * For example, "100" and "30.5" become sub(100.0, 30.5). A null amount throws
     * NullPointerException, and non-numeric text throws NumberFormatException.
     */
    public String getWaitAmount() {
        return PriceUtil.sub(Double.parseDouble(amount), Double.parseDouble(amountPaid));
    }
}
