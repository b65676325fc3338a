package com.welvidor.app.sale.data.res;

/**
 * The product an income entry came from.
 */
public class SaleIncomeDetailProductRes {
    private String name;
    private String thumbnail;

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
