/*
 * Groups coupon records under a balance, a total income and a created date, with the records held
 * as BuyTicketRecordRes items. getYear and getMonth slice the created date by character position.
 */
package com.welvidor.app.buy.data.res.ticket;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.PriceUtil;

import java.util.List;

public class BuyTicketChildRes extends BaseRes {

    private String balance;

    /**
     * 总共收入
     */
    private String incom;

    /**
     * 创建时间
     */
    private String createdDate;

    /**
     * 交易记录
     */
    private List<BuyTicketRecordRes> buyerRedEnvelopeRecordDetailPoList;

    public String getIncom() {
        return incom;
    }

    public void setIncom(String incom) {
        this.incom = incom;
    }

    public List<BuyTicketRecordRes> getBuyerRedEnvelopeRecordDetailPoList() {
        return buyerRedEnvelopeRecordDetailPoList;
    }

    public void setBuyerRedEnvelopeRecordDetailPoList(List<BuyTicketRecordRes> buyerRedEnvelopeRecordDetailPoList) {
        this.buyerRedEnvelopeRecordDetailPoList = buyerRedEnvelopeRecordDetailPoList;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Returns the first four characters of createdDate; a null date or one shorter than four
     * characters throws inside the try and yields "".
     */
    public String getYear() {
        try {
            return createdDate.substring(0, 4);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Takes the fifth and sixth characters and passes them to PriceUtil.format, so "123456" sends
     * "56"; a null date or one shorter than six characters gives "".
     */
    public String getMonth() {
        try {
            return PriceUtil.format(createdDate.substring(4, 6));
        } catch (Exception e) {
            return "";
        }
    }

}
