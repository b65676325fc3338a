package com.welvidor.app.buy.data.res.pay;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * A way to pay: its id, icon and description.
 */
public class BuyPayTypeRes extends BaseRes {
    private String pid;
    private String icon;
    private String content;

    public String getPid() {
        return pid;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }
}
