/*
 * Holds a store summary: id, logo, name, follower count, operating score, background image, store
 * type and merchantPostersSpec. Every field is a plain String with a matching getter and setter.
 * Counts and scores therefore arrive as text, and callers must parse them before any arithmetic or
 * comparison. No getter supplies a default, so an absent value stays null.
 */
package com.welvidor.app.buy.data.res;

public class BuyFollowStoreRes {

    // id
    private String pid;
    // 头像 Logo
    private String merchantLogo;
    // 名字
    private String name;
    // 被关注数量
    private String focuson;
    // 经营分
    private String storeIntegrityScore;
    // 背景图
    private String merchantPosters;
    // 店铺类型
    private String merchantType;

    /**
     * Stored separately from merchantPosters; nothing in this class relates or checks the two
     * values.
     */
    private String merchantPostersSpec;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFocuson() {
        return focuson;
    }

    public void setFocuson(String focuson) {
        this.focuson = focuson;
    }

    public String getStoreIntegrityScore() {
        return storeIntegrityScore;
    }

    public void setStoreIntegrityScore(String storeIntegrityScore) {
        this.storeIntegrityScore = storeIntegrityScore;
    }

    public String getMerchantPosters() {
        return merchantPosters;
    }

    public void setMerchantPosters(String merchantPosters) {
        this.merchantPosters = merchantPosters;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public String getMerchantPostersSpec() {
        return merchantPostersSpec;
    }

    public void setMerchantPostersSpec(String merchantPostersSpec) {
        this.merchantPostersSpec = merchantPostersSpec;
    }
}
