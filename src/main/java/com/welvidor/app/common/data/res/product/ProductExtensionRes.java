package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * An extended warranty service that can be bought with a product.
 */
public class ProductExtensionRes extends BaseRes {
    private String pid;
    private String name;
    private String serviceFee;

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getServiceFee() {
        return serviceFee;
    }
}
