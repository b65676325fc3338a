/*
 * Holds a created-date string and an income value, and splits the date string into a year part and
 * a remainder.
 */
package com.welvidor.app.sale.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

public class SaleIncomeChildRes extends BaseRes {

    private String createdDate;

    private String incom;

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * The year is the first four characters and the month is everything after them. A null or
     * shorter string throws.
     */
    public String getYear() {
        return createdDate.substring(0,4);
    }
    public String getMonth() {
        return createdDate.substring(4);
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getIncom() {
        return incom;
    }

    public void setIncom(String incom) {
        this.incom = incom;
    }

}
