package com.welvidor.app.sale.data.res;

/**
 * Income figures of a month: the income and the number of entries.
 */
public class SaleIncomeMonthCountRes {
    private String incom;
    private String total;

    public String getIncom() {
        return incom;
    }

    public String getTotal() {
        return total;
    }
}
