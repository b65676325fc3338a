/*
 * Wraps the guide status and reports whether it equals 1.
 */
package com.welvidor.app.sale.data.res;

/**
 * 分销员状态，是否有分销功能
 */
public class SaleInfoRes {
    /**
     * 导购状态，1 为正常
     */
    public Integer guideStatus;

    /**
     * A null status counts as not up, and checking null first avoids an unboxing failure.
     */
    public boolean isUp() {
        return guideStatus != null && guideStatus == 1;
    }

    public Integer getGuideStatus() {
        return guideStatus;
    }

    public void setGuideStatus(Integer guideStatus) {
        this.guideStatus = guideStatus;
    }
}
