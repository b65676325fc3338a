/*
 * Carries the two option lists used for a refund, the reasons and the refund methods, both built
 * from the same BuyRefundChildRes element type. Each list is returned as stored and may be null.
 */
package com.welvidor.app.buy.data.res.refund;

import java.util.List;

public class BuyRefundRes {

    /**
     * 退款原因
     */
    private List<BuyRefundChildRes> sysOrderRefundsReasonList;

    /**
     * 退款方式
     */
    private List<BuyRefundChildRes> sysOrderRefundsTypeList;

    public List<BuyRefundChildRes> getSysOrderRefundsReasonList() {
        return sysOrderRefundsReasonList;
    }

    public void setSysOrderRefundsReasonList(List<BuyRefundChildRes> sysOrderRefundsReasonList) {
        this.sysOrderRefundsReasonList = sysOrderRefundsReasonList;
    }

    public List<BuyRefundChildRes> getSysOrderRefundsTypeList() {
        return sysOrderRefundsTypeList;
    }

    public void setSysOrderRefundsTypeList(List<BuyRefundChildRes> sysOrderRefundsTypeList) {
        this.sysOrderRefundsTypeList = sysOrderRefundsTypeList;
    }


}
