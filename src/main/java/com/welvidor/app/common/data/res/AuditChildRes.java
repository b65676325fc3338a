/*
 * One audit entry, made of a page number and a text; AuditRes collects the texts as hints and
 * derives its target page from turnPage.
 */
package com.welvidor.app.common.data.res;

public class AuditChildRes {
    private Integer turnPage;
    private String auditContent;

    public Integer getTurnPage() {
        return turnPage;
    }

    public void setTurnPage(Integer turnPage) {
        this.turnPage = turnPage;
    }

    public String getAuditContent() {
        return auditContent;
    }

    public void setAuditContent(String auditContent) {
        this.auditContent = auditContent;
    }
}
