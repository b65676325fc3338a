/*
 * Holds a promoter's profile as read from a response. Only the follow flag has a setter, so it is
 * the one field a caller can update in place.
 */
package com.welvidor.app.buy.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.common.data.res.AreaRes;

/**
 * A promoter's profile as a buyer sees it. isFocuson is "1" when the buyer follows the promoter.
 */
public class BuySaleRes extends BaseRes {
    private String pid;
    private String nickname;
    private String headpic;
    private String sex;
    private String signature;
    private String focuson;
    private String likenum;
    /**
     * Compare it as a string with "1"; it is a separate field from focuson and is not derived from
     * it.
     */
    private String isFocuson;
    /**
     * Only the province is carried here, unlike the buyer profile, which also has city and region
     * areas.
     */
    private AreaRes provinceArea;

    public String getPid() {
        return pid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getFocuson() {
        return focuson;
    }

    public String getLikenum() {
        return likenum;
    }

    public String getIsFocuson() {
        return isFocuson;
    }

    public void setIsFocuson(String isFocuson) {
        this.isFocuson = isFocuson;
    }

    public AreaRes getProvinceArea() {
        return provinceArea;
    }
}
