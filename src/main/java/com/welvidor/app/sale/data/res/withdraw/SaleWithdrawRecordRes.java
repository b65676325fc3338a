/*
 * Holds the balance as text and one page of withdrawal records, shaped like SaleIncomeRes. Both
 * are plain fields set and read without checks.
 */
package com.welvidor.app.sale.data.res.withdraw;

import com.welvidor.app.common.data.res.PageRes;

public class SaleWithdrawRecordRes {

    // 余额
    private String balance;

    private PageRes<SaleWithdrawListRes> page;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public PageRes<SaleWithdrawListRes> getPage() {
        return page;
    }

    public void setPage(PageRes<SaleWithdrawListRes> page) {
        this.page = page;
    }
}
