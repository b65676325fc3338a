/*
 * Carries one month of sale income: a statistics summary next to one page of entry records, both
 * plain fields with getters and setters.
 */
package com.welvidor.app.sale.data.res;

import com.welvidor.app.common.data.res.PageRes;

public class SaleIncomeMonthRes {
    // 统计信息
    private SaleIncomeMonthCountRes statics;
    private PageRes<SaleIncomeMonthChildRes> page;

    public SaleIncomeMonthCountRes getStatics() {
        return statics;
    }

    public void setStatics(SaleIncomeMonthCountRes statics) {
        this.statics = statics;
    }

    public PageRes<SaleIncomeMonthChildRes> getPage() {
        return page;
    }

    public void setPage(PageRes<SaleIncomeMonthChildRes> page) {
        this.page = page;
    }
}
