/*
 * Holds a follower count, a count of works and the works themselves as OpusRes objects. Both
 * counts are strings set apart from the list, so opusNum need not equal the list's size.
 */
package com.welvidor.app.buy.data.res.territory;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.common.data.res.OpusRes;

import java.util.List;

public class BuyTerritoryRes extends BaseRes {

    /**
     * 关注人数
     */
    private String focuson;

    /**
     * 作品集合数量
     */
    private String opusNum;

    private List<OpusRes> opusInfo;

    public String getFocuson() {
        return focuson;
    }

    public void setFocuson(String focuson) {
        this.focuson = focuson;
    }

    public String getOpusNum() {
        return opusNum;
    }

    public void setOpusNum(String opusNum) {
        this.opusNum = opusNum;
    }

    public List<OpusRes> getOpusInfo() {
        return opusInfo;
    }

    public void setOpusInfo(List<OpusRes> opusInfo) {
        this.opusInfo = opusInfo;
    }

}
