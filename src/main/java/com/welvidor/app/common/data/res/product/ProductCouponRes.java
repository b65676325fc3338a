package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * The coupon of a ticket product: coupon price, original price, the red package for buying it and
 * the price difference.
 */
public class ProductCouponRes extends BaseRes {
    private String couponPrice;
    private String originalPrice;
    private String buyRedEnvelope;
    private String interpolation;

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getBuyRedEnvelope() {
        return buyRedEnvelope;
    }

    public String getInterpolation() {
        return interpolation;
    }
}
