package com.welvidor.app.buy.data.res.appeal;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * One appeal in the buyer's appeal list. dealwithState "1" is completed, "2" in progress.
 */
public class BuyAppealRes extends BaseRes {
    private String sn;
    private String orderId;
    private String createTime;
    private String dealwithState;

    public String getSn() {
        return sn;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isDealwithState() {
        return "1".equals(dealwithState);
    }

    /**
     * Only "1" and "2" have labels; any other value, null included, gives an empty label.
     */
    public String getDealwithStateValue() {
        if ("1".equals(dealwithState)) {
            return "已完结";
        } else if ("2".equals(dealwithState)) {
            return "申诉中";
        }
        return "";
    }
}
