/*
 * A report category with pid and violationName; ReportBean turns a list of these into JSON for
 * reportCategoryIds.
 */
package com.welvidor.app.common.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

public class ReportRes extends BaseRes {

    private String pid;
    private String violationName;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getViolationName() {
        return violationName;
    }

    public void setViolationName(String violationName) {
        this.violationName = violationName;
    }
}
