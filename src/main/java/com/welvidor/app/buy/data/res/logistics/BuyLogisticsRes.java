/*
 * Wraps a single BuyLogisticsChildRes, named transit, on top of BaseRes. getTransit applies no
 * default and returns null when nothing was set.
 */
package com.welvidor.app.buy.data.res.logistics;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * @功能: 物流实体
 */


public class BuyLogisticsRes extends BaseRes {

    private BuyLogisticsChildRes transit;

    public BuyLogisticsChildRes getTransit() {
        return transit;
    }

    public void setTransit(BuyLogisticsChildRes transit) {
        this.transit = transit;
    }

}
