/*
 * A read-only row of a month's income list. Day, money and refundStatus are all strings;
 * refundStatus is passed through without being interpreted here.
 */
package com.welvidor.app.sale.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * One income entry of a month.
 */
public class SaleIncomeMonthChildRes extends BaseRes {
    private String pid;
    private String day;
    private String money;
    private String refundStatus;

    public String getPid() {
        return pid;
    }

    public String getDay() {
        return day;
    }

    public String getMoney() {
        return money;
    }

    public String getRefundStatus() {
        return refundStatus;
    }
}
