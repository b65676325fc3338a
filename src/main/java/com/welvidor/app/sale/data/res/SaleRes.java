/*
 * Holds the promoter's profile in three groups. Identity fields (pid, accountId, userName,
 * focuson) are read-only. Profile fields (nickname, headpic, sex, signature) have setters, so an
 * edit screen can update this object in place. The location is kept twice: as three id strings
 * that can only be set, and as three AreaRes objects that can be both read and set. Nothing in
 * this class keeps the two forms in step, so any caller that changes one must also change the
 * other.
 */
package com.welvidor.app.sale.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.common.data.res.AreaRes;

/**
 * The promoter's account.
 */
public class SaleRes extends BaseRes {
    private String pid;
    private String accountId;
    private String userName;
    private String nickname;
    private String headpic;
    private String sex;
    private String signature;
    private String focuson;
    /**
     * The province, city and region ids have no getters, so they are written here but never read
     * back through this class.
     */
    private String provinceid;
    private String cityid;
    private String regionid;
    /**
     * AreaRes form of the same location as the id strings above; the getters return the stored
     * objects themselves, so changes made to them show up here.
     */
    private AreaRes provinceArea;
    private AreaRes cityArea;
    private AreaRes regionArea;
    /**
     * Extra data held as a SaleDataRes; read-only, with no setter.
     */
    private SaleDataRes merchantExtend;

    public String getPid() {
        return pid;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Setters exist only for the fields a user may edit; the identity fields above have none.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFocuson() {
        return focuson;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }

    public AreaRes getProvinceArea() {
        return provinceArea;
    }

    public void setProvinceArea(AreaRes provinceArea) {
        this.provinceArea = provinceArea;
    }

    public AreaRes getCityArea() {
        return cityArea;
    }

    public void setCityArea(AreaRes cityArea) {
        this.cityArea = cityArea;
    }

    public AreaRes getRegionArea() {
        return regionArea;
    }

    public void setRegionArea(AreaRes regionArea) {
        this.regionArea = regionArea;
    }

    public SaleDataRes getMerchantExtend() {
        return merchantExtend;
    }
}
