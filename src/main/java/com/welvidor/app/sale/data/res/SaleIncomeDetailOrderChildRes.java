/*
 * A read-only order line: there are only getters. Quantity, price and commission ratio are
 * strings, so any arithmetic needs parsing first, and a missing value reads as null.
 */
package com.welvidor.app.sale.data.res;

/**
 * The order line an income entry came from.
 */
public class SaleIncomeDetailOrderChildRes {
    private String name;
    private String thumbnail;
    private String quantity;
    private String ratioPrice;
    private String opusCommissionRatio;

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRatioPrice() {
        return ratioPrice;
    }

    public String getOpusCommissionRatio() {
        return opusCommissionRatio;
    }
}
