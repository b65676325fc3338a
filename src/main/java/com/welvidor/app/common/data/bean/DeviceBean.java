/*
 * Collects app and device details into one bean. The constructor reads the app id, version name
 * and model from AppUtil, and the density and screen values from DensityUtil using the given
 * Activity, so an Activity must be at hand when it is built. Apart from the constructor, each
 * member is a plain getter or setter.
 */
package com.welvidor.app.common.data.bean;

import android.app.Activity;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.DensityUtil;

public class DeviceBean extends BaseBean {
    private String appid;
    private String appver;
    private String density;
    private String module;
    private String sr;
    private String guid;
    private String type;

    /*
    appid	string	应用标识AppId
    appver	string	app版本号
    density	string	客户端系统分辨率
    module	string	设备型号
    sr	string	客户端屏幕分辨率
    guid	string	用户唯一标识（用AppId替代）
    type	string	客户端类型，Android传1
    * */


    public DeviceBean(Activity activity) {
        this.appid = AppUtil.getAppId();
        this.appver = AppUtil.getVerName();
        this.density = DensityUtil.getDensity(activity);
        this.module = AppUtil.getTem_Model();
        this.sr = DensityUtil.getScreen(activity);
        // guid is not read from its own source; it copies whatever appid holds at this point, so
        // the two start out equal.
        this.guid = appid;
        // type is fixed to "1" for every instance, and unlike the other fields it has no getter or
        // setter here.
        this.type = "1";
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getDensity() {
        return density;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
