/*
 * Holds the share path for an opus as one string with a getter and setter.
 */
package com.welvidor.app.common.data.res;

public class OpusShareRes {

    private String sharePath;

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }
}
