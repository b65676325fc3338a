/*
 * Holds the balance as text with one page of income records; nothing here computes or checks
 * either value.
 */
package com.welvidor.app.sale.data.res;

import com.welvidor.app.common.data.res.PageRes;

public class SaleIncomeRes {
    // 余额
    private String balance;

    private PageRes<SaleIncomeChildRes> page;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public PageRes<SaleIncomeChildRes> getPage() {
        return page;
    }

    public void setPage(PageRes<SaleIncomeChildRes> page) {
        this.page = page;
    }
}
