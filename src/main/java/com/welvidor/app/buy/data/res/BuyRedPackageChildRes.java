package com.welvidor.app.buy.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * One red package record: its money, date, type and the refund status of its order.
 */
public class BuyRedPackageChildRes extends BaseRes {
    private String pid;
    private String money;
    private String createdDate;
    private Integer type;
    private String refundStatus;

    public String getPid() {
        return pid;
    }

    public String getMoney() {
        return money;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Integer getType() {
        return type;
    }

    public String getRefundStatus() {
        return refundStatus;
    }
}
