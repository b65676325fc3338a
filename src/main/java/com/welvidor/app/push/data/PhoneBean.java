package com.welvidor.app.push.data;

import com.welvidor.app.assembly.data.bean.BaseBean;

/**
 * The device's push registration sent to the chat server: whose it is, the push token and the
 * push channel (type and name) that issued it.
 */
public class PhoneBean extends BaseBean {
    private String appUserId;
    private String token;
    private String type;
    private String name;

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }
}
