/*
 * Holds a followed promoter from a server response. It has getters only, with no setters or
 * constructor, so its fields are filled from outside its own methods.
 */
package com.welvidor.app.buy.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * A promoter the buyer follows.
 */
public class BuyFollowSaleRes extends BaseRes {
    private String pid;
    private String nickname;
    private String headpic;
    private String focuson;

    public String getPid() {
        return pid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getFocuson() {
        return focuson;
    }
}
