/*
 * Holds one StoreUpdateRes, named storeUpdateVdo, inside a BaseBean subclass, and is read and
 * written only through its getter and setter.
 */
package com.welvidor.app.store.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.store.data.res.StoreUpdateRes;

public class StoreUpdateBean extends BaseBean {
    private StoreUpdateRes storeUpdateVdo;

    public StoreUpdateRes getStoreUpdateVdo() {
        return storeUpdateVdo;
    }

    public void setStoreUpdateVdo(StoreUpdateRes storeUpdateVdo) {
        this.storeUpdateVdo = storeUpdateVdo;
    }
}
