/*
 * Holds an access token string and its expire value; the primitive long reads 0 if never set.
 */
package com.welvidor.app.common.data.res;

public class TokenRes {

    private String accesstoken;
    private long expire;

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

}
