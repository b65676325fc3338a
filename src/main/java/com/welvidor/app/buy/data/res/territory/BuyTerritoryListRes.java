/*
 * Pairs the user's coupon balance, kept as a string, with one page of products in a
 * PageRes<ProductInfoRes>, and adds no logic beyond its getters and setters.
 */
package com.welvidor.app.buy.data.res.territory;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;

public class BuyTerritoryListRes extends BaseRes {

    private String couponBalance;

    private PageRes<ProductInfoRes> page;

    public String getCouponBalance() {
        return couponBalance;
    }

    public void setCouponBalance(String couponBalance) {
        this.couponBalance = couponBalance;
    }

    public PageRes<ProductInfoRes> getPage() {
        return page;
    }

    public void setPage(PageRes<ProductInfoRes> page) {
        this.page = page;
    }
}
