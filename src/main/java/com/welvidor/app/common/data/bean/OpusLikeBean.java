/*
 * Plain data holder for a like on a work, with six string fields and matching getters and setters;
 * numeric-looking values such as likeNum and score are kept as text, and nothing here checks or
 * converts them.
 */
package com.welvidor.app.common.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;

public class OpusLikeBean extends BaseBean {
    private String buyerId;
    private String opusId;
    private String isDel;
    private String giveType;
    private String likeNum;
    private String score;

    /**
     * Explicit no-argument constructor; every field stays null until its setter is called.
     */
    public OpusLikeBean() {
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getGiveType() {
        return giveType;
    }

    public void setGiveType(String giveType) {
        this.giveType = giveType;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
