/*
 * Describes one recorded violation against a store: its id, punishment reason and measures,
 * complaint date, status and category. The category is a nested StoreViolationChildRes, and
 * StoreAppealDetailRes embeds this class as the violation an appeal refers to.
 */
package com.welvidor.app.store.data.res.appeal;

import com.welvidor.app.assembly.data.res.BaseRes;

public class StoreViolationRes extends BaseRes {
    private String pid;
    private String punishReason;
    private String punishMeasures;
    private String complainDate;
    /**
     * Kept as a raw string with no mapping or test methods, unlike the dealwithState codes in the
     * appeal classes.
     */
    private String status;
    private StoreViolationChildRes sysViolationCategory;

    public String getPunishReason() {
        return punishReason;
    }

    public void setPunishReason(String punishReason) {
        this.punishReason = punishReason;
    }

    public String getPunishMeasures() {
        return punishMeasures;
    }

    public void setPunishMeasures(String punishMeasures) {
        this.punishMeasures = punishMeasures;
    }

    public String getComplainDate() {
        return complainDate;
    }

    public void setComplainDate(String complainDate) {
        this.complainDate = complainDate;
    }

    public StoreViolationChildRes getSysViolationCategory() {
        return sysViolationCategory;
    }

    public void setSysViolationCategory(StoreViolationChildRes sysViolationCategory) {
        this.sysViolationCategory = sysViolationCategory;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
