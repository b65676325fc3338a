/*
 * Describes one day's check-in reward: the credit granted, the original credit, the day number
 * within a seven-day run stored as a string, and a creation time. Days 4 and 7 are special. They
 * flag the original credit for display and supply a ratio string through getRadio.
 */
package com.welvidor.app.buy.data.res.signin;

import com.welvidor.app.assembly.data.res.BaseRes;

public class BuySignInRes extends BaseRes {

    private String credit;

    /**
     * 原始的奖励
     */
    private String originalCredit;

    /**
     * 签到时间：
     * 1：第一天
     * 2：第二天
     * 3：第三天
     * 4：第四天
     * 5：第五天
     * 6：第六天
     * 7：第七天
     */
    private String signInDays;

    private String createTime;


    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    /**
     * 是否显示原价的奖励
     */
    public boolean isShowOriginalPrice() {
        // Compares strings, so only exactly "4" or "7" count; "04" or " 4" do not, and a null
        // signInDays gives false instead of throwing.
        return "4".equals(signInDays) || "7".equals(signInDays);
    }

    public String getOriginalCredit() {
        return originalCredit;
    }

    /**
     * Day "4" gives "1.5" and day "7" gives "2", which are the same two days for which
     * isShowOriginalPrice is true; any other value, null included, gives "".
     */
    public String getRadio() {
        if ("4".equals(signInDays)) {
            return "1.5";
        } else if ("7".equals(signInDays)) {
            return "2";
        } else {
            return "";
        }
    }

    public void setOriginalCredit(String originalCredit) {
        this.originalCredit = originalCredit;
    }

    public String getSignInDays() {
        return signInDays;
    }

    public void setSignInDays(String signInDays) {
        this.signInDays = signInDays;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


}
