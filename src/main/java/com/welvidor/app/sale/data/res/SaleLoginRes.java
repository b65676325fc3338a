/*
 * Bundles what a sale login returns: a promoter record, a token record, a work count as text, an
 * income record, a list of works and an audit record. Each is a plain field with a getter and
 * setter and no checks, so any of them is null until set.
 */
package com.welvidor.app.sale.data.res;

import com.welvidor.app.common.data.res.AuditRes;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.TokenRes;

import java.util.List;

public class SaleLoginRes {

    // 分销员信息
    private SaleRes promoterInfo;
    // token 信息
    private TokenRes tokenInfo;
    /**
     * The work count is kept as a string and is not derived from the size of opusInfo.
     */
    private String opusNum;

    // 收益信息
    private SaleIncomeChildRes incomPo;
    // 作品列表
    private List<OpusRes> opusInfo;
    // 审核记录
    private AuditRes auditMerchantRecordVdo;


    public TokenRes getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenRes tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public SaleRes getPromoterInfo() {
        return promoterInfo;
    }

    public void setPromoterInfo(SaleRes promoterInfo) {
        this.promoterInfo = promoterInfo;
    }

    public String getOpusNum() {
        return opusNum;
    }

    public void setOpusNum(String opusNum) {
        this.opusNum = opusNum;
    }

    public SaleIncomeChildRes getIncomPo() {
        return incomPo;
    }

    public void setIncomPo(SaleIncomeChildRes incomPo) {
        this.incomPo = incomPo;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<OpusRes> getOpusInfo() {
        return opusInfo;
    }

    public void setOpusInfo(List<OpusRes> opusInfo) {
        this.opusInfo = opusInfo;
    }

    public AuditRes getAuditMerchantRecordVdo() {
        return auditMerchantRecordVdo;
    }

    public void setAuditMerchantRecordVdo(AuditRes auditMerchantRecordVdo) {
        this.auditMerchantRecordVdo = auditMerchantRecordVdo;
    }
}
