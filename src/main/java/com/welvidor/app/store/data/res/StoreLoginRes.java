/*
 * Holds a login result: a token, the merchant as a StoreRes, an audit record and the merchant's
 * function list. The stored list is read only through two filters, each of which builds a new list
 * on every call. getAppMenuList keeps the entries whose useType is 1. getSysMerchantFunctionList
 * drops the entries whose pid is one of six fixed values.
 */
package com.welvidor.app.store.data.res;

import com.welvidor.app.common.data.res.AuditRes;
import com.welvidor.app.common.data.res.TokenRes;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 店铺登录返回结果类
 */
public class StoreLoginRes {

    private TokenRes tokenInfo;
    private StoreRes merchantInfo;
    private List<PowerRes> sysMerchantFunctionList;
    private AuditRes auditMerchantRecordVdo;

    public TokenRes getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenRes tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public StoreRes getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(StoreRes merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    /**
     * The list must be set before this call, because the loop reads it directly. Kept entries stay
     * in the stored order.
     */
    public List<PowerRes> getAppMenuList() {
        List<PowerRes> list = new ArrayList<>();
        for (PowerRes powerRes : sysMerchantFunctionList) {
            if (powerRes.getUseType() == 1) {
                list.add(powerRes);
            }
        }
        return list;
    }

    /**
     * Not a plain getter: returns a new list without the entries whose pid is 257, 264, 265, 267,
     * 268 or 269. For example, entries with pids 257 and 300 give a list holding only the 300
     * entry.
     */
    public List<PowerRes> getSysMerchantFunctionList() {
        List<PowerRes> list = new ArrayList<>();
        for (PowerRes powerRes : sysMerchantFunctionList) {
            if (powerRes.getPid() == 265
                    || powerRes.getPid() == 267
                    || powerRes.getPid() == 269
                    || powerRes.getPid() == 264
                    || powerRes.getPid() == 268
                    || powerRes.getPid() == 257) {
                continue;
            }
            list.add(powerRes);
        }
        return list;
    }

    public void setSysMerchantFunctionList(List<PowerRes> sysMerchantFunctionList) {
        this.sysMerchantFunctionList = sysMerchantFunctionList;
    }

    public AuditRes getAuditMerchantRecordVdo() {
        return auditMerchantRecordVdo;
    }

    public void setAuditMerchantRecordVdo(AuditRes auditMerchantRecordVdo) {
        this.auditMerchantRecordVdo = auditMerchantRecordVdo;
    }

}
