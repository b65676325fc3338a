/*
 * Adds one text field, reduce, to what ProductItemBean already provides.
 */
package com.welvidor.app.common.data.bean;

public class ProductTicketBean extends ProductItemBean {
    private String reduce;//减免金额

    public String getReduce() {
        return reduce;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }
}
