package com.welvidor.app.sale.data.res.withdraw;

/**
 * One balance record: type 2 is a withdrawal (with its service fee), others are income.
 */
public class SaleWithdrawListRes {
    private Integer type;
    private String amount;
    private String serviceFee;
    private String merchantBalance;
    private String createTime;

    public Integer getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getMerchantBalance() {
        return merchantBalance;
    }

    public String getCreateTime() {
        return createTime;
    }
}
