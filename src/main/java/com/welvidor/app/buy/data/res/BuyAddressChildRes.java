/*
 * Holds one delivery address: consignee, phone, region names and ids, street address and a default
 * flag. confirm runs before saving a form. It copies the typed values in and clears the province
 * and city data. It then validates the fields in a fixed order, shows a toast for the first
 * failure and returns whether the address passed.
 */
package com.welvidor.app.buy.data.res;

import android.content.Context;
import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.CheckUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.R;

public class BuyAddressChildRes extends BaseRes {

    /**
     * 收件人姓名
     */
    private String consignee;
    /**
     * 手机号码
     */
    private String phone;
    /**
     * 区县Id
     */
    private String areaId;
    /**
     * 区的名称
     */
    private String areaname;
    /**
     * 详细地址
     */
    private String address;
    /**
     * 是否默认地址
     */
    private Boolean isdefault;
    private String pid;
    /**
     * 省
     */
    private String provincename;
    /**
     * 省id
     */
    private String provinceId;
    /**
     * 市
     */
    private String regionname;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * A null flag is written back as false, so this getter and later reads of the field never
     * return null.
     */
    public Boolean getIsdefault() {
        if (isdefault == null) isdefault = false;
        return isdefault;
    }

    public void setIsdefault(Boolean isdefault) {
        this.isdefault = isdefault;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getRegionname() {
        return regionname;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    /**
     * areaId is not a parameter, so it must already be set on this object before the call. The
     * result is false after exactly one toast, or true with no toast.
     */
    public boolean confirm(Context context, String consignee, String phone, String address) {

        setConsignee(consignee);
        setPhone(phone);
        setAddress(address);
        // After this step only areaId and areaname still describe the region. Any province or city
        // values set earlier are lost, even if validation then fails.
        provincename = null;
        provinceId = null;
        regionname = null;

        // Gives the flag the same false default as getIsdefault before the object is submitted.
        if (isdefault == null) isdefault = false;

        String msg = "";

        // The checks run in the order name, phone, area, street address, and only the first
        // failure sets msg. For example, an empty name with a bad phone reports only the name.
        if (TextUtils.isEmpty(consignee)) { // 姓名
            msg = "请输入收货人姓名";
        } else if (!CheckUtil.isMobileNO(phone)) { // 手机号
            msg = context.getResources().getString(R.string.str_phone_error);
        } else if (TextUtils.isEmpty(areaId)) { // 省市区
            msg = "请选择省，市，区";
        } else if (TextUtils.isEmpty(address)) { // 详细地址
            msg = "请输入详细地址";
        }

        // An empty msg means every check passed.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
            return false;
        }

        return true;
    }
}
