package com.welvidor.app.common.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * A product linked to an opus, as sent with the opus.
 */
public class OpusProductRes extends BaseRes {
    private String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
