/*
 * Wraps an existing merchant record. SaleDataBean treats a null record here as add mode; otherwise
 * it edits the record's nested extend data.
 */
package com.welvidor.app.sale.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.sale.data.res.SaleUpdateRes;

public class SaleUpdateBean extends BaseBean {

    private SaleUpdateRes storeUpdateVdo;

    public SaleUpdateRes getStoreUpdateVdo() {
        return storeUpdateVdo;
    }

    public void setStoreUpdateVdo(SaleUpdateRes storeUpdateVdo) {
        this.storeUpdateVdo = storeUpdateVdo;
    }

}
