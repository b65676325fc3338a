/*
 * Audit outcome made of a state string plus AuditChildRes entries, from which hint texts and a
 * target page are derived.
 */
package com.welvidor.app.common.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.ArrayList;
import java.util.List;

public class AuditRes extends BaseRes {

    private String auditState;
    private List<AuditChildRes> sysAuditResult;

    public List<AuditChildRes> getSysAuditResult() {
        return sysAuditResult;
    }

    public void setSysAuditResult(List<AuditChildRes> sysAuditResult) {
        this.sysAuditResult = sysAuditResult;
    }

    /**
     * Needs sysAuditResult to be non-null. The texts keep the list's order, and an empty list
     * gives an empty result.
     */
    public List<String> getDataHintList() {
        List<String> list = new ArrayList<>();
        for (AuditChildRes auditChildRes : sysAuditResult) {
            list.add(auditChildRes.getAuditContent());
        }
        return list;
    }

    /**
     * Starts at 10 and keeps the smallest turnPage minus one. Example: pages 4 and 2 give 1; an
     * empty list, or pages all 11 or higher, leave 10. Each turnPage is unboxed, so none may be
     * null.
     */
    public int getToPage() {
        int toPage = 10;
        for (AuditChildRes auditChildRes : sysAuditResult) {
            int minToPage = auditChildRes.getTurnPage() - 1;
            if (minToPage < toPage) {
                toPage = minToPage;
            }
        }
        return toPage;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }
}
