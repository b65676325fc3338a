/*
 * Describes a violation category by name and by its condition text; StoreViolationRes holds one as
 * sysViolationCategory.
 */
package com.welvidor.app.store.data.res.appeal;

import com.welvidor.app.assembly.data.res.BaseRes;

public class StoreViolationChildRes extends BaseRes {
    private String violationName;
    private String conditionViolations;

    public String getViolationName() {
        return violationName;
    }

    public void setViolationName(String violationName) {
        this.violationName = violationName;
    }

    public String getConditionViolations() {
        return conditionViolations;
    }

    public void setConditionViolations(String conditionViolations) {
        this.conditionViolations = conditionViolations;
    }
}
