/*
 * Carries a coupon account: the current balance, a page of BuyTicketChildRes groups that each hold
 * their own BuyTicketRecordRes entries, and the check-in history as BuySignInRes items. Every
 * field is returned as stored and may be null.
 */
package com.welvidor.app.buy.data.res.ticket;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.buy.data.res.signin.BuySignInRes;
import com.welvidor.app.common.data.res.PageRes;

import java.util.List;

public class BuyTicketRes extends BaseRes {

    /**
     * 当前币额
     */
    private String couponBalance;

    /**
     * 列表的分页数据
     */
    private PageRes<BuyTicketChildRes> couponRecords;

    /**
     * 签到数据
     */
    private List<BuySignInRes> signInRecordList;

    public List<BuySignInRes> getSignInRecordList() {
        return signInRecordList;
    }

    public void setSignInRecordList(List<BuySignInRes> signInRecordList) {
        this.signInRecordList = signInRecordList;
    }

    public PageRes<BuyTicketChildRes> getCouponRecords() {
        return couponRecords;
    }

    public void setCouponRecords(PageRes<BuyTicketChildRes> couponRecords) {
        this.couponRecords = couponRecords;
    }

    public String getCouponBalance() {
        return couponBalance;
    }

    public void setCouponBalance(String couponBalance) {
        this.couponBalance = couponBalance;
    }
}
