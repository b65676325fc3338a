package com.welvidor.app.buy.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * The user a red package or ticket came from or went to.
 */
public class BuyRedPackageUserRes extends BaseRes {
    private String userName;
    private String nickname;
    private String headpic;

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadpic() {
        return headpic;
    }
}
