/*
 * Plain holder for three text values of an order row. None of them is parsed or given a default.
 */
package com.welvidor.app.sale.data.res;

public class SaleIncomeDetailOrderRes {

    private String nickname;
    /**
     * The quantity is kept as text, so any arithmetic requires the caller to parse it first.
     */
    private String quantity;
    private String refundStatus;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }
}
