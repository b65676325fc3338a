/*
 * Summarises red-envelope records: a count, the monthly income, the balance, a created date and
 * the list of detail records. The figures are strings, so callers parse them before doing any
 * arithmetic.
 */
package com.welvidor.app.buy.data.res;

import java.util.List;

public class BuyRedPackageRes {

    /**
     * Kept as text like the other figures, and never compared with the size of the detail list.
     */
    private String countNum;
    // 月收入
    private String incom;
    // 余额
    private String balance;
    // 创建时间
    private String createdDate;
    private List<BuyRedPackageChildRes> buyerRedEnvelopeRecordDetailPoList;

    public String getIncom() {
        return incom;
    }

    public void setIncom(String incom) {
        this.incom = incom;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public List<BuyRedPackageChildRes> getBuyerRedEnvelopeRecordDetailPoList() {
        return buyerRedEnvelopeRecordDetailPoList;
    }

    public void setBuyerRedEnvelopeRecordDetailPoList(List<BuyRedPackageChildRes> buyerRedEnvelopeRecordDetailPoList) {
        this.buyerRedEnvelopeRecordDetailPoList = buyerRedEnvelopeRecordDetailPoList;
    }

    public String getCountNum() {
        return countNum;
    }

    public void setCountNum(String countNum) {
        this.countNum = countNum;
    }
}
