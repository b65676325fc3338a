/*
 * Pairs a StoreUpdateRes with an AuditRes through plain getters and setters; unlike
 * StoreUpdateBean, it extends no base class.
 */
package com.welvidor.app.store.data.res;

import com.welvidor.app.common.data.res.AuditRes;

public class StoreUpdateInfoRes {
    private StoreUpdateRes storeUpdatePo;
    private AuditRes auditMerchantRecordVdo;

    public StoreUpdateRes getStoreUpdatePo() {
        return storeUpdatePo;
    }

    public void setStoreUpdatePo(StoreUpdateRes storeUpdatePo) {
        this.storeUpdatePo = storeUpdatePo;
    }

    public AuditRes getAuditMerchantRecordVdo() {
        return auditMerchantRecordVdo;
    }

    public void setAuditMerchantRecordVdo(AuditRes auditMerchantRecordVdo) {
        this.auditMerchantRecordVdo = auditMerchantRecordVdo;
    }
}
