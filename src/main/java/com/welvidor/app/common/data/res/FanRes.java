/*
 * Holds one follower as read from a response: id, nickname, avatar, signature, and the province,
 * city and region names. The area comes as plain strings rather than the AreaRes objects that the
 * buyer profile uses, and there are no setters.
 */
package com.welvidor.app.common.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * A follower (fan).
 */
public class FanRes extends BaseRes {
    private String pid;
    private String nickname;
    private String headpic;
    private String signature;
    private String province;
    private String city;
    private String region;

    public String getPid() {
        return pid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getSignature() {
        return signature;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }
}
