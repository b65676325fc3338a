/*
 * A store registration record held entirely as strings. The descriptive fields (name, contacts,
 * phone, address, nature, type) have setters, so a form can edit them in place. userId,
 * businessId, merchantLogo, createddate and focuson are read-only through this class. focuson is a
 * follow count but is still a string, so it needs parsing before any arithmetic.
 */
package com.welvidor.app.store.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * A store's registration data: name, contact, nature and type of the merchant, and its logo.
 */
public class StoreEnterRes extends BaseRes {
    /**
     * The owner's user id; it has no setter.
     */
    private String userId;
    private String name;//店铺名称
    private String contacts;//联系人
    private String phone;//联系电话
    private String address;//地址
    private String merchantNature;//商户性质
    private String merchantType;//商户类型
    /**
     * The licence number can be read here but not changed.
     */
    private String businessId;//营业执照号
    /**
     * Logo reference as a string; read-only.
     */
    private String merchantLogo;
    /**
     * Creation time as an unparsed string; read-only.
     */
    private String createddate;
    private String focuson;//关注数

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    /**
     * Each setter replaces the value directly, with no check on empty or null input.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMerchantNature() {
        return merchantNature;
    }

    public void setMerchantNature(String merchantNature) {
        this.merchantNature = merchantNature;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getCreateddate() {
        return createddate;
    }

    public String getFocuson() {
        return focuson;
    }
}
