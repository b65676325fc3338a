/*
 * Carries a merchant's registration, identity, contact and bank account details as plain values
 * that callers read and write through paired accessors. There are no checks or conversions between
 * fields. StoreDetailRes holds one of these as its merchantExtendVdo part, so it arrives nested
 * inside a larger store detail response. Every field starts as null and stays null until its
 * setter runs, so each getter can return null, including the two Integer ones.
 */
package com.welvidor.app.common.data.res.store;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * Extends BaseRes, so any behaviour shared by response objects comes from there; this class adds
 * only state and accessors.
 */
public class StoreDetailDataRes extends BaseRes {
	private String bankAccountName;
	private String bankAccountNumber;
	private String bankLicenceElectronic;
	private String bankName;
	private String businessLicense;
	/**
	 * businessLicenseEnd is kept as a String, so no date format is parsed or enforced here.
	 */
	private String businessLicenseEnd;
	private String businessLicenseNumberElectronic;
	/**
	 * Kept as an Integer rather than a String, unlike the other licence fields, so it can be null
	 * and must not be unboxed to int without a null check.
	 */
	private Integer businessLicenseType;
	private String carid;
	private Integer caridExpiry; // 身份证是否是长期；0非长期，1长期
	/**
	 * Stored as raw text with no format check, and nothing in this class enforces its pairing with
	 * caridExpiry; whoever fills or reads the object must apply that rule.
	 */
	private String caridExpiryDate; // 身份证到期日期，非长期-必填
	/**
	 * The photo fields and the Electronic fields are held as opaque strings; this class neither
	 * loads nor checks their content.
	 */
	private String caridphotoBack;
	private String caridphotoFront;
	private String companyAddress;
	private String companyName;
	private String companyPhone;
	private String contactsName; // 联系人
	private String contactsPhone; // 联系人电话
	/**
	 * legalCarid is separate from carid, so the two can hold different values; each setter touches
	 * only its own field.
	 */
	private String legalCarid;
	private String legalPerson;
	private String managerName; // 经办人
	private String taxRegistrationCertificateElectronic;
	private String taxpayerId;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public Integer getBusinessLicenseType() {
		return businessLicenseType;
	}

	public void setBusinessLicenseType(Integer businessLicenseType) {
		this.businessLicenseType = businessLicenseType;
	}

	public String getBusinessLicenseEnd() {
		return businessLicenseEnd;
	}

	public void setBusinessLicenseEnd(String businessLicenseEnd) {
		this.businessLicenseEnd = businessLicenseEnd;
	}

	public String getBusinessLicense() {
		return businessLicense;
	}

	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}

	public String getTaxpayerId() {
		return taxpayerId;
	}

	public void setTaxpayerId(String taxpayerId) {
		this.taxpayerId = taxpayerId;
	}

	public String getLegalPerson() {
		return legalPerson;
	}

	public void setLegalPerson(String legalPerson) {
		this.legalPerson = legalPerson;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	/**
	 * Returns the boxed value as stored; comparing it with == against another Integer compares
	 * references, so use equals or a null-checked intValue.
	 */
	public Integer getCaridExpiry() {
		return caridExpiry;
	}

	public void setCaridExpiry(Integer caridExpiry) {
		this.caridExpiry = caridExpiry;
	}

	public String getCaridExpiryDate() {
		return caridExpiryDate;
	}

	public void setCaridExpiryDate(String caridExpiryDate) {
		this.caridExpiryDate = caridExpiryDate;
	}

	public String getContactsPhone() {
		return contactsPhone;
	}

	public void setContactsPhone(String contactsPhone) {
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
		this.bankName = bankName;
	}

	public String getBankAccountName() {
		return bankAccountName;
	}

	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}

	public String getBankAccountNumber() {
		return bankAccountNumber;
	}

	public void setBankAccountNumber(String bankAccountNumber) {
		this.bankAccountNumber = bankAccountNumber;
	}

	public String getBusinessLicenseNumberElectronic() {
		return businessLicenseNumberElectronic;
	}

	public void setBusinessLicenseNumberElectronic(String businessLicenseNumberElectronic) {
		this.businessLicenseNumberElectronic = businessLicenseNumberElectronic;
	}

	public String getBankLicenceElectronic() {
		return bankLicenceElectronic;
	}

	public void setBankLicenceElectronic(String bankLicenceElectronic) {
		this.bankLicenceElectronic = bankLicenceElectronic;
	}

	public String getCaridphotoFront() {
		return caridphotoFront;
	}

	public void setCaridphotoFront(String caridphotoFront) {
		this.caridphotoFront = caridphotoFront;
	}

	public String getCaridphotoBack() {
		return caridphotoBack;
	}

	public void setCaridphotoBack(String caridphotoBack) {
		this.caridphotoBack = caridphotoBack;
	}

	public String getTaxRegistrationCertificateElectronic() {
		return taxRegistrationCertificateElectronic;
	}

	public void setTaxRegistrationCertificateElectronic(String taxRegistrationCertificateElectronic) {
		this.taxRegistrationCertificateElectronic = taxRegistrationCertificateElectronic;
	}

	public String getLegalCarid() {
		return legalCarid;
	}

	public void setLegalCarid(String legalCarid) {
		this.legalCarid = legalCarid;
	}

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getContactsName() {
		return contactsName;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}
}
