/*
 * Combines a promoter object with one PageRes page of OpusRes items; it only holds the two
 * references.
 */
package com.welvidor.app.buy.data.res;

import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.PageRes;

public class BuySaleDetailRes {

    private BuySaleRes promoter;
    private PageRes<OpusRes> page;

    public BuySaleRes getPromoter() {
        return promoter;
    }

    public void setPromoter(BuySaleRes promoter) {
        this.promoter = promoter;
    }

    public PageRes<OpusRes> getPage() {
        return page;
    }

    public void setPage(PageRes<OpusRes> page) {
        this.page = page;
    }
}
