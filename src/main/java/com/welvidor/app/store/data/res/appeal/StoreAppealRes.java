/*
 * Summarises one store appeal as a list entry: its id, serial number, processing-state code and
 * creation time. The state code is exposed raw, as a boolean test for "1", and as a display label.
 */
package com.welvidor.app.store.data.res.appeal;

import com.welvidor.app.assembly.data.res.BaseRes;

public class StoreAppealRes extends BaseRes {
    private String pid;  //ID
    private String sn;
    private String dealwithState; //处理状态
    private String createTime;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDealwithState() {
        return dealwithState;
    }

    public void setDealwithState(String dealwithState) {
        this.dealwithState = dealwithState;
    }

    /**
     * Starts from an empty string, so any code other than "1" or "2" yields ""; a null
     * dealwithState still throws NullPointerException at the switch.
     */
    public String getDealwithStateValue() {
        String state = "";
        switch (dealwithState) {
            case "1":
                state = "已处理";
                break;
            case "2":
                state = "未处理";
                break;
        }
        return state;
    }

    /**
     * Only the exact string "1" counts as handled; null is not guarded and throws.
     */
    public boolean isDealwithState() {
        return dealwithState.equals("1");
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
