/*
 * Pairs an audit record with an update record; both are stored as given, and nothing here checks
 * that they belong together.
 */
package com.welvidor.app.sale.data.res;

import com.welvidor.app.common.data.res.AuditRes;

public class SaleUpdateInfoRes {

    private AuditRes auditMerchantRecordVdo;

    /**
     * Update record whose fields are laid out in SaleUpdateRes.
     */
    private SaleUpdateRes storeUpdatePo;

    public AuditRes getAuditMerchantRecordVdo() {
        return auditMerchantRecordVdo;
    }

    public void setAuditMerchantRecordVdo(AuditRes auditMerchantRecordVdo) {
        this.auditMerchantRecordVdo = auditMerchantRecordVdo;
    }

    public SaleUpdateRes getStoreUpdatePo() {
        return storeUpdatePo;
    }

    public void setStoreUpdatePo(SaleUpdateRes storeUpdatePo) {
        this.storeUpdatePo = storeUpdatePo;
    }

}
