/*
 * Describes a promoter update under review. It holds a business id, an entity type code and an
 * audit state. It also keeps two SaleDataRes snapshots, one of approved data and one of data under
 * review, plus a field-change string. It extends BaseRes and adds only getters and setters, so
 * callers compare the snapshots themselves.
 */
package com.welvidor.app.sale.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * 审核中的分销员信息
 */
public class SaleUpdateRes extends BaseRes {

    private String businessId;

    // 主体类型
    private Integer merchantNature;
    // 审核状态
    private String auditState;

    // 审核通过信息
    private SaleDataRes merchantExtendUpdate;

    // 审核中信息
    private SaleDataRes merchantExtendUpdateVdo;
    /**
     * Raw text kept as received; nothing here splits or parses it.
     */
    private String modiFields;


    public Integer getMerchantNature() {
        return merchantNature;
    }

    public void setMerchantNature(Integer merchantNature) {
        this.merchantNature = merchantNature;
    }

    /**
     * The audit state is a string while merchantNature is an Integer, so comparisons must use the
     * matching type.
     */
    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public SaleDataRes getMerchantExtendUpdate() {
        return merchantExtendUpdate;
    }

    public void setMerchantExtendUpdate(SaleDataRes merchantExtendUpdate) {
        this.merchantExtendUpdate = merchantExtendUpdate;
    }

    public SaleDataRes getMerchantExtendUpdateVdo() {
        return merchantExtendUpdateVdo;
    }

    public void setMerchantExtendUpdateVdo(SaleDataRes merchantExtendUpdateVdo) {
        this.merchantExtendUpdateVdo = merchantExtendUpdateVdo;
    }

    public String getModiFields() {
        return modiFields;
    }

    public void setModiFields(String modiFields) {
        this.modiFields = modiFields;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
