/*
 * Collects a multi-step merchant form into one shared SaleDataRes record and checks each step
 * before moving on. The constructor picks that record: if it is given an update object, the record
 * is that object's nested extend data; otherwise it is the add bean's record. Each nextOrg and
 * nextPer method first copies all of its arguments onto the record and only then validates them in
 * a fixed order. On the first failure it shows a toast and returns false, so the record keeps the
 * entered values even when a step fails. Company type is stored separately through
 * updateTypeSelectNext or setMerchantNature.
 */
package com.welvidor.app.sale.data.bean;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.CheckUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.data.res.bank.BankRes;
import com.welvidor.app.sale.data.res.SaleDataRes;
import com.welvidor.app.sale.data.res.SaleUpdateRes;

public class SaleDataBean extends BaseBean {

    /**
     * Both beans are created with the object, so isAdd depends only on whether the update bean
     * holds a record, unless setUpdateBean replaces it with null.
     */
    private SaleAddBean addBean = new SaleAddBean();
    private SaleUpdateBean updateBean = new SaleUpdateBean();

    /**
     * The record that every step method writes to. It is chosen once in init and is not re-chosen
     * when setAddBean or setUpdateBean later swap the beans, so those setters do not redirect
     * later writes.
     */
    private SaleDataRes commonDataRes;

    /**
     * A null argument leaves the update bean empty, which makes isAdd true. init must run after
     * the record is set, because init reads isAdd to choose the shared record.
     */
    public SaleDataBean(SaleUpdateRes merchantVdo) {
        if (!ObjectUtil.isNull(merchantVdo))
            updateBean.setStoreUpdateVdo(merchantVdo);
        init();
    }

    /**
     * Assigns the record only while it is still null, so repeated calls keep the first choice.
     */
    private void init() {
        if (commonDataRes == null) {
            if (isAdd())
                commonDataRes = addBean.getMerchantExtendVdo();
            else
                commonDataRes = updateBean.getStoreUpdateVdo().getMerchantExtendUpdate();
        }
    }

    public SaleAddBean getAddBean() {
        return addBean;
    }

    public void setAddBean(SaleAddBean addBean) {
        this.addBean = addBean;
    }

    public SaleUpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(SaleUpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    /**
     * Stores all six values first, then checks them in order. The license end date is required
     * only when the type is 2. For example, type 1 with an empty end date passes, while type 2
     * with an empty end date stops with the period toast.
     */
    public boolean nextOrg1(String companyName, String companyAddress, Integer businessLicenseType, String businessLicenseEnd, String businessLicense, String taxpayerId) {
        commonDataRes.setCompanyName(companyName);
        commonDataRes.setCompanyAddress(companyAddress);
        commonDataRes.setBusinessLicenseType(businessLicenseType);
        commonDataRes.setBusinessLicenseEnd(businessLicenseEnd);
        commonDataRes.setBusinessLicense(businessLicense);
        commonDataRes.setTaxpayerId(taxpayerId);

        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.show("请输入企业名称");
            return false;
        }
        if (TextUtils.isEmpty(companyAddress)) {
            ToastUtil.show("请输入营业地址");
            return false;
        }
        if (businessLicenseType == null) {
            ToastUtil.show("请选择营业期限类型");
            return false;
        }
        // The null check above runs first, so unboxing the type here cannot throw.
        if (businessLicenseType == 2 && TextUtils.isEmpty(businessLicenseEnd)) {
            ToastUtil.show("请选择营业期限");
            return false;
        }
        if (TextUtils.isEmpty(businessLicense)) {
            ToastUtil.show("请输入营业执照注册号或统一社会信用代码");
            return false;
        }
        if (TextUtils.isEmpty(taxpayerId)) {
            ToastUtil.show("请输入纳税人识别号");
            return false;
        }
        return true;
    }

    /**
     * legalCarid and bank must be non-null, because both are dereferenced while the values are
     * being stored, before any validation runs.
     */
    public boolean nextOrg2(String legalPerson, String legalCarid, Integer caridExpiry, String caridExpiryDate,
                            String contactsPhone, String companyPhone, BankRes bank, String bankProvince, String bankCity,
                            String bankBranch, String bankAccountName, String bankAccountNumber) {
        commonDataRes.setLegalPerson(legalPerson);
        // Lowercase letters in the ID are stored uppercased, while the emptiness check below still
        // uses the raw argument.
        commonDataRes.setLegalCarid(legalCarid.toUpperCase());
        commonDataRes.setCaridExpiry(caridExpiry);
        commonDataRes.setCaridExpiryDate(caridExpiryDate);
        commonDataRes.setContactsPhone(contactsPhone);
        commonDataRes.setCompanyPhone(companyPhone);
        // The bank's code and name are copied here, and the bank check further down reads the
        // stored code back. A BankRes with an empty code therefore counts as no bank selected.
        commonDataRes.setBankCode(bank.getBankCode());
        commonDataRes.setBankName(bank.getBankName());
        commonDataRes.setBankProvince(bankProvince);
        commonDataRes.setBankCity(bankCity);
        commonDataRes.setBankBranch(bankBranch);
        commonDataRes.setBankAccountName(bankAccountName);
        commonDataRes.setBankAccountNumber(bankAccountNumber);

        if (TextUtils.isEmpty(legalPerson)) {
            ToastUtil.show("请输入法人代表姓名");
            return false;
        }
        if (TextUtils.isEmpty(legalCarid)) {
            ToastUtil.show("请输入法人代表身份证号");
            return false;
        }
        if (caridExpiry == null) {
            ToastUtil.show("请选择身份证有效截止日期类型");
            return false;
        }
        // An expiry type of 2 requires a date, and any other non-null type passes without one.
        if (caridExpiry == 2 && TextUtils.isEmpty(caridExpiryDate)) {
            ToastUtil.show("请选择身份证有效截止日期");
            return false;
        }

        // Unlike the neighbouring fields, the phone is judged by CheckUtil.isMobileNO rather than
        // by emptiness alone.
        if (!CheckUtil.isMobileNO(contactsPhone)) {
            ToastUtil.show("法人代表手机号不正确");
            return false;
        }
        if (TextUtils.isEmpty(companyPhone)) {
            ToastUtil.show("请输入企业联系方式");
            return false;
        }
        if (TextUtils.isEmpty(commonDataRes.getBankCode())) {
            ToastUtil.show("请选择开户银行");
            return false;
        }
        // Province and city are checked together, so a missing value in either one gives the same
        // toast.
        if (TextUtils.isEmpty(bankProvince) || TextUtils.isEmpty(bankCity)) {
            ToastUtil.show("请选择开户地区");
            return false;
        }
        if (TextUtils.isEmpty(bankBranch)) {
            ToastUtil.show("请输入支行名称");
            return false;
        }
        if (TextUtils.isEmpty(bankAccountName)) {
            ToastUtil.show("请输入账户名称");
            return false;
        }
        if (TextUtils.isEmpty(bankAccountNumber)) {
            ToastUtil.show("请输入银行账号");
            return false;
        }
        return true;
    }

    /**
     * Stores the four image values and then requires each one in turn, stopping at the first empty
     * one.
     */
    public boolean nextOrg3(String businessLicenseNumberElectronic, String bankLicenceElectronic,String caridphotoFront, String caridphotoBack) {
        commonDataRes.setBusinessLicenseNumberElectronic(businessLicenseNumberElectronic);
        commonDataRes.setBankLicenceElectronic(bankLicenceElectronic);
        commonDataRes.setCaridphotoFront(caridphotoFront);
        commonDataRes.setCaridphotoBack(caridphotoBack);

        if (TextUtils.isEmpty(businessLicenseNumberElectronic)) {
            ToastUtil.show("请选择营业执照照片");
            return false;
        }
        if (TextUtils.isEmpty(bankLicenceElectronic)) {
            ToastUtil.show("请选择开户许可证或银行相关证明");
            return false;
        }
        if (TextUtils.isEmpty(caridphotoFront)) {
            ToastUtil.show("请选择身份证正面");
            return false;
        }
        if (TextUtils.isEmpty(caridphotoBack)) {
            ToastUtil.show("请选择身份证反面");
            return false;
        }
        return true;
    }

    /**
     * The entered name is also written as the contact name and the bank account name, so on this
     * path all three always match. carid must be non-null, since it is uppercased before it is
     * checked.
     */
    public boolean nextPer1(String managerName, String carid, Integer caridExpiry, String caridExpiryDate, String bankAccountNumber) {
        commonDataRes.setManagerName(managerName);
        commonDataRes.setCarid(carid.toUpperCase());
        commonDataRes.setCaridExpiry(caridExpiry);
        commonDataRes.setCaridExpiryDate(caridExpiryDate);
        commonDataRes.setContactsName(managerName);
        commonDataRes.setBankAccountName(managerName);
        commonDataRes.setBankAccountNumber(bankAccountNumber);

        if (TextUtils.isEmpty(managerName)) {
            ToastUtil.show("请输入真实姓名");
            return false;
        }
        if (TextUtils.isEmpty(carid)) {
            ToastUtil.show("请输入身份证号");
            return false;
        }
        if (caridExpiry == null) {
            ToastUtil.show("请选择身份证有效截止日期类型");
            return false;
        }
        // As in nextOrg2, a date is required only when the expiry type is 2.
        if (caridExpiry == 2 && TextUtils.isEmpty(caridExpiryDate)) {
            ToastUtil.show("请选择身份证有效截止日期");
            return false;
        }
        if (TextUtils.isEmpty(bankAccountNumber)) {
            ToastUtil.show("请输入银行借记卡");
            return false;
        }
        return true;
    }

    /**
     * Performs the same front and back image checks that end nextOrg3.
     */
    public boolean nextPer2( String caridphotoFront, String caridphotoBack) {
        commonDataRes.setCaridphotoFront(caridphotoFront);
        commonDataRes.setCaridphotoBack(caridphotoBack);

        if (TextUtils.isEmpty(caridphotoFront)) {
            ToastUtil.show("请选择身份证正面");
            return false;
        }
        if (TextUtils.isEmpty(caridphotoBack)) {
            ToastUtil.show("请选择身份证反面");
            return false;
        }
        return true;
    }

    /**
     * Returns true when there is no update bean or when it holds no record. For example,
     * constructing with null gives true.
     */
    public boolean isAdd() {
        return ObjectUtil.isNull(updateBean) || ObjectUtil.isNull(updateBean.getStoreUpdateVdo());
    }

    /**
     * Does the same thing as setMerchantNature. Both write the company type, and in SaleDataRes
     * that write is not passed to recordChange.
     */
    public void updateTypeSelectNext(int nature) {
        commonDataRes.setCompanyType(nature);
    }

    /**
     * Defaults to 1 when no type is set, but does not store that default. A later getCompanyType
     * call therefore still returns null.
     */
    public int getMerchantNature() {
        if (commonDataRes.getCompanyType() == null)
            return 1;
        else
            return commonDataRes.getCompanyType();
    }

    public void setMerchantNature(int nature) {
        commonDataRes.setCompanyType(nature);
    }

    public SaleDataRes getCommonDataRes() {
        return commonDataRes;
    }

}
