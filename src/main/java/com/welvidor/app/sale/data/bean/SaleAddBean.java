/*
 * Holds the record a new merchant entry is written into. The record is created with the bean, so
 * reading it returns an object until a setter replaces it.
 */
package com.welvidor.app.sale.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.sale.data.res.SaleDataRes;

public class SaleAddBean extends BaseBean {

    private SaleDataRes merchantExtendVdo = new SaleDataRes();

    private Object merchantProvepicVdo = new Object();

    public SaleDataRes getMerchantExtendVdo() {
        return merchantExtendVdo;
    }

    public void setMerchantExtendVdo(SaleDataRes merchantExtendVdo) {
        this.merchantExtendVdo = merchantExtendVdo;
    }

}
