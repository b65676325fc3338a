/*
 * Holds the share path returned for a buy item, as one field with its getter and setter.
 */
package com.welvidor.app.buy.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

public class BuyShareRes extends BaseRes {

    /**
     * 分享路径
     */
    private String sharePath;

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }
}
