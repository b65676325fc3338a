/*
 * Groups the three parts of a merchant onboarding request: basic store info, qualification images
 * and the merchant profile. Each part starts as an empty instance, so StoreDataBean can fill it
 * through the getters without creating it first, and a setter can replace a part, including with
 * null.
 */
package com.welvidor.app.store.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.store.data.res.StoreDataRes;
import com.welvidor.app.store.data.res.StoreEnterImageRes;
import com.welvidor.app.store.data.res.StoreEnterRes;

/**
 * 商户入驻bean
 */
public class StoreAddBean extends BaseBean {
    private StoreEnterRes storeVdo = new StoreEnterRes(); //店铺基本信息
    private StoreEnterImageRes merchantProvepicVdo = new StoreEnterImageRes(); //资质图片参数
    private StoreDataRes merchantExtendVdo = new StoreDataRes(); //商户资料

    public StoreEnterRes getStoreVdo() {
        return storeVdo;
    }

    public void setStoreVdo(StoreEnterRes storeVdo) {
        this.storeVdo = storeVdo;
    }

    public StoreEnterImageRes getMerchantProvepicVdo() {
        return merchantProvepicVdo;
    }

    public void setMerchantProvepicVdo(StoreEnterImageRes merchantProvepicVdo) {
        this.merchantProvepicVdo = merchantProvepicVdo;
    }

    public StoreDataRes getMerchantExtendVdo() {
        return merchantExtendVdo;
    }

    /**
     * StoreDataBean keeps the profile object it read from this bean when it was built, so
     * replacing it here does not redirect that bean's later writes.
     */
    public void setMerchantExtendVdo(StoreDataRes merchantExtendVdo) {
        this.merchantExtendVdo = merchantExtendVdo;
    }

}
