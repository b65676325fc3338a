/*
 * Holds a merchant's editable profile fields together with update and history records for its
 * extended data and image attachments. The setters for name, contactsName, contactsPhone,
 * contactsAddress and merchantType first pass the old value, the new value and a field key to the
 * inherited recordChange, then assign. Each of these fields also has an init method that assigns
 * without that call. The other setters assign directly. getMerchantProvepicUpdate creates an empty
 * image record on first access instead of handing back a missing one.
 */
package com.welvidor.app.store.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.ObjectUtil;

public class StoreUpdateRes extends BaseRes {
    private StoreDataRes merchantExtendUpdate;      //商家业务字段修改记录
    private StoreEnterImageRes merchantProvepicUpdate;     //商家图片附件修改记录
    private StoreDataRes merchantExtendUpdateVdo;     //商家基本信息字段历史
    private StoreEnterImageRes merchantProvepicUpdateVdo;     //商家图片附件历史记录
    private String businessId;  //业务ID
    private String modiFields;  //修改标记
    private String userId;
    private String name; //商家名称
    private String contactsName; //商家联系人
    private String contactsPhone; //商家联系电话
    private String merchantType; //商家类型
    private String merchantNature;     //商家性质
    private String auditState; //审核状态

    public String getContactsName() {
        return contactsName;
    }

    /**
     * recordChange must run before the assignment so that it receives the previous contactsName;
     * swapping the two lines would pass the new value as both old and new.
     */
    public void setContactsName(String contactsName) {
        recordChange(this.contactsName, contactsName, "contactsName");
        this.contactsName = contactsName;
    }

    /**
     * Assigns without calling recordChange, so the value is never handed on as an edit;
     * setContactsName is the path that reports a change.
     */
    public void initContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        recordChange(this.contactsPhone, contactsPhone, "contactsPhone");
        this.contactsPhone = contactsPhone;
    }

    public void initContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getContactsAddress() {
        return contactsAddress;
    }

    /**
     * Same record-then-assign order as the other tracked setters, with the key "contactsAddress";
     * the field itself is declared further down, which Java allows.
     */
    public void setContactsAddress(String contactsAddress) {
        recordChange(this.contactsAddress, contactsAddress, "contactsAddress");
        this.contactsAddress = contactsAddress;
    }

    public void initContactsAddress(String contactsAddress) {
        this.contactsAddress = contactsAddress;
    }

    private String contactsAddress; //联系人地址

    public StoreDataRes getMerchantExtendUpdate() {
        return merchantExtendUpdate;
    }

    public void setMerchantExtendUpdate(StoreDataRes merchantExtendUpdate) {
        this.merchantExtendUpdate = merchantExtendUpdate;
    }

    public String getName() {
        return name;
    }

    /**
     * The key is the literal "name" rather than anything derived from the field, so renaming the
     * field leaves the key unchanged.
     */
    public void setName(String name) {
        recordChange(this.name, name, "name");
        this.name = name;
    }

    public void initName(String name) {
        this.name = name;
    }

    public String getMerchantNature() {
        return merchantNature;
    }

    /**
     * Unlike the tracked fields, merchantNature has no recordChange call and no init counterpart,
     * so both loading and editing go through this plain assignment.
     */
    public void setMerchantNature(String merchantNature) {
        this.merchantNature = merchantNature;
    }

    public StoreDataRes getMerchantExtendUpdateVdo() {
        return merchantExtendUpdateVdo;
    }

    public void setMerchantExtendUpdateVdo(StoreDataRes merchantExtendUpdateVdo) {
        this.merchantExtendUpdateVdo = merchantExtendUpdateVdo;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getModiFields() {
        return modiFields;
    }

    public void setModiFields(String modiFields) {
        this.modiFields = modiFields;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        // Reports the change under the key "merchantType" before overwriting, matching the other
        // tracked setters.
        recordChange(this.merchantType, merchantType, "merchantType");
        this.merchantType = merchantType;
    }

    public void initMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Lazily creates an empty StoreEnterImageRes when ObjectUtil.isNull reports the field absent,
     * and keeps it, so later calls return that same instance.
     */
    public StoreEnterImageRes getMerchantProvepicUpdate() {
        if (ObjectUtil.isNull(merchantProvepicUpdate)) {
            merchantProvepicUpdate = new StoreEnterImageRes();
        }
        return merchantProvepicUpdate;
    }

    public void setMerchantProvepicUpdate(StoreEnterImageRes merchantProvepicUpdate) {
        this.merchantProvepicUpdate = merchantProvepicUpdate;
    }

    /**
     * This getter has no lazy creation, so it returns null until setMerchantProvepicUpdateVdo
     * supplies a value.
     */
    public StoreEnterImageRes getMerchantProvepicUpdateVdo() {
        return merchantProvepicUpdateVdo;
    }

    public void setMerchantProvepicUpdateVdo(StoreEnterImageRes merchantProvepicUpdateVdo) {
        this.merchantProvepicUpdateVdo = merchantProvepicUpdateVdo;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }
}
