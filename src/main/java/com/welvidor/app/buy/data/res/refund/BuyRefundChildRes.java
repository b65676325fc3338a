/*
 * Holds the id and display name of one refund reason; it does not extend BaseRes.
 */
package com.welvidor.app.buy.data.res.refund;

/**
 * A refund reason.
 */
public class BuyRefundChildRes {
    private String pid;
    private String name;

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }
}
