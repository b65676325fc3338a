/*
 * Groups a merchant's identifiers and type with nested records: StoreDataRes for its profile
 * fields, StorePeopleChildRes for a staff entry, StoreEnterImageRes for up to five images, plus
 * store, user info and a list of StoreDetailSaleRes. StoreLoginRes holds one of these as
 * merchantInfo. Every member is a plain accessor except isOrg, which derives a flag from
 * merchantType.
 */
package com.welvidor.app.store.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.common.data.res.store.StoreDetailSaleRes;

import java.util.List;

/**
 * @desc 店铺
 */
public class StoreRes extends BaseRes {

    private String pid;
    private String userName;
    private String accountId;
    private String storeId;
    /**
     * Integer, so it may be null, but isOrg unboxes it.
     */
    private Integer merchantType;
    private StoreInfoRes userInfo;
    private StoreDataRes merchantExtend;
    private StoreEnterRes store;
    private StorePeopleChildRes staff;
    /**
     * Its getList gives only the filled image slots, in slot order.
     */
    private StoreEnterImageRes merchantProvepicVdo;
    private List<StoreDetailSaleRes> merchantSaleCertitudeList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(Integer merchantType) {
        this.merchantType = merchantType;
    }

    public StoreDataRes getMerchantExtend() {
        return merchantExtend;
    }

    public void setMerchantExtend(StoreDataRes merchantExtend) {
        this.merchantExtend = merchantExtend;
    }

    public StoreEnterRes getStore() {
        return store;
    }

    public void setStore(StoreEnterRes store) {
        this.store = store;
    }

    public StorePeopleChildRes getStaff() {
        return staff;
    }

    public void setStaff(StorePeopleChildRes staff) {
        this.staff = staff;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public StoreEnterImageRes getMerchantProvepicVdo() {
        return merchantProvepicVdo;
    }

    public void setMerchantProvepicVdo(StoreEnterImageRes merchantProvepicVdo) {
        this.merchantProvepicVdo = merchantProvepicVdo;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Comparing the boxed merchantType with int 1 unboxes it: 1 gives true, any other value gives
     * false, and a null merchantType throws NullPointerException instead of giving false, so
     * callers need it set. StorePeopleChildRes.isStore, by contrast, checks for null first.
     */
    public boolean isOrg() {
        return merchantType == 1;
    }

    public StoreInfoRes getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(StoreInfoRes userInfo) {
        this.userInfo = userInfo;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public List<StoreDetailSaleRes> getMerchantSaleCertitudeList() {
        return merchantSaleCertitudeList;
    }

    public void setMerchantSaleCertitudeList(List<StoreDetailSaleRes> merchantSaleCertitudeList) {
        this.merchantSaleCertitudeList = merchantSaleCertitudeList;
    }
}
