/*
 * Holds the merchant form values written by SaleDataBean. Nearly every setter passes the old
 * value, the new value and a prefixed key to recordChange before assigning. The init methods and
 * setCompanyType skip recordChange. Two getters replace a null value with a stored default of 2.
 */
package com.welvidor.app.sale.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

public class SaleDataRes extends BaseRes {

    /**
     * Prefix for every key handed to recordChange. For example, the company name is reported as
     * m_companyName.
     */
    private final String RE = "m_";

    private String companyName;
    private String companyAddress;
    /**
     * Read through getBusinessLicenseType, which never returns null.
     */
    private Integer businessLicenseType;
    private String businessLicenseEnd;
    private String legalPerson;
    private String carid;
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
    private String legalCarid;
    private String managerName;
    private String contactsName;
    private Integer companyType;

    private String bankCode;
    private String bankProvince;
    private String bankCity;

    private String bankBranch;
    private String businessLicense;

    private String taxpayerId;

    public String getCompanyName() {
        return companyName;
    }

    /**
     * recordChange must be called before the assignment, because afterwards the old value is no
     * longer available to pass in.
     */
    public void setCompanyName(String companyName) {
        recordChange(this.companyName, companyName, RE + "companyName");
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        recordChange(this.companyAddress, companyAddress, RE + "companyAddress");
        this.companyAddress = companyAddress;
    }

    public Integer getBusinessLicenseType() {
        // The first read on a null value stores 2 without calling recordChange. A plain read can
        // therefore change the state, and SaleDataBean requires an end date when this value is 2.
        if (businessLicenseType == null) {//非空判断
            businessLicenseType = 2;
        }
        return businessLicenseType;
    }

    public void setBusinessLicenseType(Integer businessLicenseType) {
        recordChange(this.businessLicenseType, businessLicenseType, RE + "businessLicenseType");
        this.businessLicenseType = businessLicenseType;
    }

    public String getBusinessLicenseEnd() {
        return businessLicenseEnd;
    }

    /**
     * Sets the end date without calling recordChange, so loaded values can be filled in without
     * reporting them as edits. setBusinessLicenseEnd does report the change.
     */
    public void initBusinessLicenseEnd(String businessLicenseEnd) {
        this.businessLicenseEnd = businessLicenseEnd;
    }

    public void setBusinessLicenseEnd(String businessLicenseEnd) {
        recordChange(this.businessLicenseEnd, businessLicenseEnd, RE + "businessLicenseEnd");
        this.businessLicenseEnd = businessLicenseEnd;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        recordChange(this.legalPerson, legalPerson, RE + "legalPerson");
        this.legalPerson = legalPerson;
    }

    public String getCarid() {
        return carid;
    }

    /**
     * Stores the value as passed. SaleDataBean uppercases it before calling this setter.
     */
    public void setCarid(String carid) {
        recordChange(this.carid, carid, RE + "carid");
        this.carid = carid;
    }

    public Integer getCaridExpiry() {
        // Like the license type, a null expiry type becomes a stored 2 on the first read, without
        // calling recordChange.
        if (caridExpiry == null) {//非空判断
            caridExpiry = 2;
        }
        return caridExpiry;
    }

    public void setCaridExpiry(Integer caridExpiry) {
        recordChange(this.caridExpiry, caridExpiry, RE + "caridExpiry");
        this.caridExpiry = caridExpiry;
    }

    public String getCaridExpiryDate() {
        return caridExpiryDate;
    }

    /**
     * Counterpart of initBusinessLicenseEnd: it fills in the expiry date without calling
     * recordChange.
     */
    public void initCaridExpiryDate(String caridExpiryDate) {
        this.caridExpiryDate = caridExpiryDate;
    }

    public void setCaridExpiryDate(String caridExpiryDate) {
        recordChange(this.caridExpiryDate, caridExpiryDate, RE + "caridExpiryDate");
        this.caridExpiryDate = caridExpiryDate;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        recordChange(this.contactsPhone, contactsPhone, RE + "contactsPhone");
        this.contactsPhone = contactsPhone;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        recordChange(this.companyPhone, companyPhone, RE + "companyPhone");
        this.companyPhone = companyPhone;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        recordChange(this.bankName, bankName, RE + "bankName");
        this.bankName = bankName;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    /**
     * In the nextPer1 path, this receives the same name as managerName and contactsName.
     */
    public void setBankAccountName(String bankAccountName) {
        recordChange(this.bankAccountName, bankAccountName, RE + "bankAccountName");
        this.bankAccountName = bankAccountName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        recordChange(this.bankAccountNumber, bankAccountNumber, RE + "bankAccountNumber");
        this.bankAccountNumber = bankAccountNumber;
    }

    public String getBusinessLicenseNumberElectronic() {
        return businessLicenseNumberElectronic;
    }

    public void setBusinessLicenseNumberElectronic(String businessLicenseNumberElectronic) {
        recordChange(this.businessLicenseNumberElectronic, businessLicenseNumberElectronic, RE + "businessLicenseNumberElectronic");
        this.businessLicenseNumberElectronic = businessLicenseNumberElectronic;
    }

    public String getBankLicenceElectronic() {
        return bankLicenceElectronic;
    }

    public void setBankLicenceElectronic(String bankLicenceElectronic) {
        recordChange(this.bankLicenceElectronic, bankLicenceElectronic, RE + "bankLicenceElectronic");
        this.bankLicenceElectronic = bankLicenceElectronic;
    }

    public String getCaridphotoFront() {
        return caridphotoFront;
    }

    public void setCaridphotoFront(String caridphotoFront) {
        recordChange(this.caridphotoFront, caridphotoFront, RE + "caridphotoFront");
        this.caridphotoFront = caridphotoFront;
    }

    public String getCaridphotoBack() {
        return caridphotoBack;
    }

    public void setCaridphotoBack(String caridphotoBack) {
        recordChange(this.caridphotoBack, caridphotoBack, RE + "caridphotoBack");
        this.caridphotoBack = caridphotoBack;
    }

    public String getLegalCarid() {
        return legalCarid;
    }

    /**
     * Holds the value nextOrg2 has already uppercased. Uppercasing is not repeated here.
     */
    public void setLegalCarid(String legalCarid) {
        recordChange(this.legalCarid, legalCarid, RE + "legalCarid");
        this.legalCarid = legalCarid;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        recordChange(this.managerName, managerName, RE + "managerName");
        this.managerName = managerName;
    }

    public String getContactsName() {
        return contactsName;
    }

    /**
     * Written only with the manager name in SaleDataBean's nextPer1.
     */
    public void setContactsName(String contactsName) {
        recordChange(this.contactsName, contactsName, RE + "contactsName");
        this.contactsName = contactsName;
    }

    public Integer getCompanyType() {
        return companyType;
    }

    /**
     * The only regular setter without a recordChange call, so changes to the company type are not
     * reported.
     */
    public void setCompanyType(Integer companyType) {
        this.companyType = companyType;
    }

    public String getBankCode() {
        return bankCode;
    }

    /**
     * SaleDataBean reads this back to decide whether a bank was chosen, so an empty code here
     * fails that check.
     */
    public void setBankCode(String bankCode) {
        recordChange(this.bankCode, bankCode, RE + "bankCode");
        this.bankCode = bankCode;
    }

    public String getBankProvince() {
        return bankProvince;
    }

    public void setBankProvince(String bankProvince) {
        recordChange(this.bankProvince, bankProvince, RE + "bankProvince");
        this.bankProvince = bankProvince;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        // Province and city are set separately, but SaleDataBean requires both to be non-empty.
        recordChange(this.bankCity, bankCity, RE + "bankCity");
        this.bankCity = bankCity;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        recordChange(this.bankBranch, bankBranch, RE + "bankBranch");
        this.bankBranch = bankBranch;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        recordChange(this.businessLicense, businessLicense, RE + "businessLicense");
        this.businessLicense = businessLicense;
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    /**
     * Like the other tracked setters, it reports the old and new value under the key m_taxpayerId
     * before assigning.
     */
    public void setTaxpayerId(String taxpayerId) {
        recordChange(this.taxpayerId, taxpayerId, RE + "taxpayerId");
        this.taxpayerId = taxpayerId;
    }
}
