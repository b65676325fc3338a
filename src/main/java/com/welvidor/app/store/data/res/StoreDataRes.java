/*
 * Holds a store's sign-up profile: company, licence, ID, contact and bank fields, mostly strings,
 * plus two Integer fields that start at 2. Nearly every setter first passes the field's current
 * value, the new value and a fixed key to the inherited recordChange, and only then assigns, so
 * recordChange sees the value being replaced. The two init methods write their field without that
 * call, which gives a way to load a value that is never passed to recordChange. Getters return the
 * stored fields unchanged.
 */
package com.welvidor.app.store.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * @desc 店铺入驻资料
 */
public class StoreDataRes extends BaseRes {
    private String companyName;
    private String companyAddress;
    /**
     * Integer, so it may be null; it starts at 2 from the constructor, and setBusinessLicenseType
     * reports changes to it under the key m_businessLicenseType.
     */
    private Integer businessLicenseType;
    private String businessLicenseEnd;
    private String businessLicense;
    private String taxpayerId;
    private String legalPerson;
    private String carid;
    /**
     * Same shape as businessLicenseType: a nullable Integer that starts at 2 and is reported under
     * m_caridExpiry.
     */
    private Integer caridExpiry;
    private String caridExpiryDate;
    private String contactsPhone;
    private String companyPhone;
    private String bankName;
    private String bankAccountName;
    private String bankAccountNumber;
    private String businessLicenseNumberElectronic;
    private String bankLicenceElectronic;
    private String caridphotoFront;
    private String caridphotoBack;
    private String taxRegistrationCertificateElectronic;
    private String legalCarid;
    private String managerName;
    private String contactsName;
    private String bankCity;
    private String bankCode;
    private String bankProvince;
    private String bankBranch;
    /**
     * Holds "m_", the same prefix that each recordChange key below writes out in full; the setters
     * use string literals rather than this field, so changing RE alone changes no key.
     */
    private final String RE;

    /**
     * Chained assignment boxes 2 into caridExpiry, and that same value then goes into
     * businessLicenseType. Because it is a direct assignment, these defaults are never passed to
     * recordChange.
     */
    public StoreDataRes() {
        RE = "m_";
        businessLicenseType = caridExpiry = 2;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * recordChange runs before the assignment so that its first argument is still the old value;
     * with the two lines swapped it would get the new value twice. The key is a literal, so
     * renaming the field leaves the key as m_companyName unless the literal is edited too.
     */
    public void setCompanyName(String companyName) {
        recordChange(this.companyName, companyName, "m_companyName");
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        recordChange(this.companyAddress, companyAddress, "m_companyAddress");
        this.companyAddress = companyAddress;
    }

    public Integer getBusinessLicenseType() {
        return businessLicenseType;
    }

    /**
     * Accepts null because the field is Integer; on a fresh instance, setBusinessLicenseType(1)
     * passes old 2 and new 1 to recordChange.
     */
    public void setBusinessLicenseType(Integer businessLicenseType) {
        recordChange(this.businessLicenseType, businessLicenseType, "m_businessLicenseType");
        this.businessLicenseType = businessLicenseType;
    }

    public String getBusinessLicenseEnd() {
        return businessLicenseEnd;
    }

    /**
     * Assigns directly with no recordChange call, unlike setBusinessLicenseEnd below; use it to
     * put a value in place without passing it to recordChange.
     */
    public void initBusinessLicenseEnd(String businessLicenseEnd) {
        this.businessLicenseEnd = businessLicenseEnd;
    }

    /**
     * The recording counterpart of initBusinessLicenseEnd, reporting the change under
     * m_businessLicenseEnd.
     */
    public void setBusinessLicenseEnd(String businessLicenseEnd) {
        recordChange(this.businessLicenseEnd, businessLicenseEnd, "m_businessLicenseEnd");
        this.businessLicenseEnd = businessLicenseEnd;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        recordChange(this.businessLicense, businessLicense, "m_businessLicense");
        this.businessLicense = businessLicense;
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    public void setTaxpayerId(String taxpayerId) {
        recordChange(this.taxpayerId, taxpayerId, "m_taxpayerId");
        this.taxpayerId = taxpayerId;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        recordChange(this.legalPerson, legalPerson, "m_legalPerson");
        this.legalPerson = legalPerson;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        recordChange(this.carid, carid, "m_carid");
        this.carid = carid;
    }

    public Integer getCaridExpiry() {
        return caridExpiry;
    }

    /**
     * On a fresh instance the old value passed here is the constructor's 2, not null.
     */
    public void setCaridExpiry(Integer caridExpiry) {
        recordChange(this.caridExpiry, caridExpiry, "m_caridExpiry");
        this.caridExpiry = caridExpiry;
    }

    public String getCaridExpiryDate() {
        return caridExpiryDate;
    }

    /**
     * Sets caridExpiryDate with no recordChange call; setCaridExpiryDate below does the same
     * assignment but records the change.
     */
    public void initCaridExpiryDate(String caridExpiryDate) {
        this.caridExpiryDate = caridExpiryDate;
    }

    /**
     * Recording counterpart of initCaridExpiryDate, keyed m_caridExpiryDate.
     */
    public void setCaridExpiryDate(String caridExpiryDate) {
        recordChange(this.caridExpiryDate, caridExpiryDate, "m_caridExpiryDate");
        this.caridExpiryDate = caridExpiryDate;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        recordChange(this.contactsPhone, contactsPhone, "m_contactsPhone");
        this.contactsPhone = contactsPhone;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        recordChange(this.bankName, bankName, "m_bankName");
        this.bankName = bankName;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        recordChange(this.bankAccountName, bankAccountName, "m_bankAccountName");
        this.bankAccountName = bankAccountName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    /**
     * The old account number goes to recordChange before it is overwritten, under the key
     * m_bankAccountNumber.
     */
    public void setBankAccountNumber(String bankAccountNumber) {
        recordChange(this.bankAccountNumber, bankAccountNumber, "m_bankAccountNumber");
        this.bankAccountNumber = bankAccountNumber;
    }

    public String getBusinessLicenseNumberElectronic() {
        return businessLicenseNumberElectronic;
    }

    public void setBusinessLicenseNumberElectronic(String businessLicenseNumberElectronic) {
        recordChange(this.businessLicenseNumberElectronic, businessLicenseNumberElectronic, "m_businessLicenseNumberElectronic");
        this.businessLicenseNumberElectronic = businessLicenseNumberElectronic;
    }

    public String getBankLicenceElectronic() {
        return bankLicenceElectronic;
    }

    public void setBankLicenceElectronic(String bankLicenceElectronic) {
        recordChange(this.bankLicenceElectronic, bankLicenceElectronic, "m_bankLicenceElectronic");
        this.bankLicenceElectronic = bankLicenceElectronic;
    }

    public String getCaridphotoFront() {
        return caridphotoFront;
    }

    public void setCaridphotoFront(String caridphotoFront) {
        recordChange(this.caridphotoFront, caridphotoFront, "m_caridphotoFront");
        this.caridphotoFront = caridphotoFront;
    }

    public String getCaridphotoBack() {
        return caridphotoBack;
    }

    public void setCaridphotoBack(String caridphotoBack) {
        recordChange(this.caridphotoBack, caridphotoBack, "m_caridphotoBack");
        this.caridphotoBack = caridphotoBack;
    }

    public String getTaxRegistrationCertificateElectronic() {
        return taxRegistrationCertificateElectronic;
    }

    public void setTaxRegistrationCertificateElectronic(String taxRegistrationCertificateElectronic) {
        recordChange(this.taxRegistrationCertificateElectronic, taxRegistrationCertificateElectronic, "m_taxRegistrationCertificateElectronic");
        this.taxRegistrationCertificateElectronic = taxRegistrationCertificateElectronic;
    }

    public String getLegalCarid() {
        return legalCarid;
    }

    public void setLegalCarid(String legalCarid) {
        recordChange(this.legalCarid, legalCarid, "m_legalCarid");
        this.legalCarid = legalCarid;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        recordChange(this.managerName, managerName, "m_managerName");
        this.managerName = managerName;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        recordChange(this.contactsName, contactsName, "m_contactsName");
        this.contactsName = contactsName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        recordChange(this.bankCode, bankCode, "m_bankCode");
        this.bankCode = bankCode;
    }

    public String getBankProvince() {
        return bankProvince;
    }

    public void setBankProvince(String bankProvince) {
        recordChange(this.bankProvince, bankProvince, "m_bankProvince");
        this.bankProvince = bankProvince;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        recordChange(this.bankCity, bankCity, "m_bankCity");
        this.bankCity = bankCity;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        // Like every key in this class, this one is "m_" followed by the field name, here
        // m_bankBranch; a new recording setter needs a key in the same form to match the others.
        recordChange(this.bankBranch, bankBranch, "m_bankBranch");
        this.bankBranch = bankBranch;
    }
}
