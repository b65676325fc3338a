/*
 * Collects and checks a multi-page merchant onboarding or edit form and writes each page's inputs
 * into one of two underlying beans. isAdd() sets the mode: with no update record, page-one reads
 * and writes go to the StoreAddBean parts, otherwise to the StoreUpdateRes held by
 * StoreUpdateBean. The company and individual page methods write instead into commonDataRes, the
 * merchant-profile object picked once at construction for the same mode. Each check method stores
 * its arguments first, then tests them in a fixed order, shows a toast for the first failure and
 * returns false.
 */
package com.welvidor.app.store.data.bean;

import android.content.Context;
import android.text.TextUtils;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.CheckUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.data.res.bank.BankRes;
import com.welvidor.app.store.R;
import com.welvidor.app.store.data.res.StoreDataRes;
import com.welvidor.app.store.data.res.StoreEnterImageRes;
import com.welvidor.app.store.data.res.StoreUpdateRes;

import java.util.List;

/**
 * 商户入驻/编辑bean
 */
public class StoreDataBean extends BaseBean {
    private StoreAddBean addBean;
    private StoreUpdateBean updateBean;
    /**
     * init() binds this to the profile part of whichever bean isAdd() selects. setAddBean and
     * setUpdateBean do not rebind it, so after they replace a bean it still points at the old
     * bean's profile.
     */
    private StoreDataRes commonDataRes; //用于赋值的通用数据

    /**
     * Both beans are always created, so isAdd() depends only on whether the update bean holds a
     * record. A null updateRes is just not stored.
     */
    public StoreDataBean(StoreUpdateRes updateRes) {
        addBean = new StoreAddBean();
        updateBean = new StoreUpdateBean();
        if (!ObjectUtil.isNull(updateRes)) {
            updateBean.setStoreUpdateVdo(updateRes);
        }
        // init() has to run after the update record is set, because it calls isAdd() to choose the
        // profile object.
        init();
    }

    private void init() {
        if (commonDataRes == null) {
            if (isAdd()) {
                commonDataRes = addBean.getMerchantExtendVdo();
            } else {
                // In edit mode commonDataRes becomes whatever getMerchantExtendUpdate() returns,
                // so every later page method writes straight into the update record's profile.
                commonDataRes = updateBean.getStoreUpdateVdo().getMerchantExtendUpdate();
            }
        }
    }

    public StoreAddBean getAddBean() {
        return addBean;
    }

    /**
     * Replacing the add bean leaves commonDataRes pointing at the previous bean's profile.
     */
    public void setAddBean(StoreAddBean addBean) {
        this.addBean = addBean;
    }

    public StoreUpdateBean getUpdateBean() {
        return updateBean;
    }

    /**
     * Replacing the update bean changes what isAdd() returns but does not rebind commonDataRes.
     */
    public void setUpdateBean(StoreUpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    //============================= 验证-开始 =================================

    /**
     * 验证第一页
     *
     * @param storeName      店铺名称
     * @param star           店铺名称关键字
     * @param contactsName   联系人姓名
     * @param contactsPhone  联系人电话
     * @param contactsIds    联系人证件号
     */
    public boolean enterNext(Context context, String storeName, String star, String contactsName, String contactsPhone, String contactsIds) {
        // Inputs are stored before any check, so a failed check still keeps what the user typed.
        // The stored name is storeName followed by star: "Tea" and "Shop" are saved as "TeaShop",
        // and the length check below measures that joined value. contactsIds is written to the
        // address field that getStoreAddress() reads for the last check.
        updateEnterNext(storeName + star, contactsName, contactsPhone, contactsIds);

        // Nature and type are not arguments, so they must already have been set with
        // setMerchantNature and setMerchantType for this page to pass.
        if (TextUtils.isEmpty(getMerchantNature())) {
            ToastUtil.show(context.getResources().getString(R.string.str_store_nature));
            return false;
        }

        if (TextUtils.isEmpty(getMerchantType())) {
            ToastUtil.show(context.getResources().getString(R.string.str_store_type));
            return false;
        }

        if (TextUtils.isEmpty(storeName)) {
            ToastUtil.show(context.getResources().getString(R.string.str_store_name));
            return false;
        }

        // The joined value is measured: a 30-character name with a 3-character keyword gives 33
        // and fails.
        if (getStoreName().length() > 32) {
            ToastUtil.show("店铺名称过长，请限制在32个字符内");
            return false;
        }

        // Rejects a name that already contains the keyword. For example, "My Shop" with star
        // "Shop" fails, because appending the keyword would repeat it.
        if (!TextUtils.isEmpty(star) && storeName.contains(star)) {
            ToastUtil.show("店铺名称不能存在重复的" + star);
            return false;
        }

        if (TextUtils.isEmpty(getStoreContactsName())) {
            ToastUtil.show(context.getResources().getString(R.string.str_store_contacts));
            return false;
        }

        // isMobileNO decides this, so a phone that is not empty but fails its format check is
        // rejected as well.
        if (!CheckUtil.isMobileNO(getStoreContactsPhone())) {
            ToastUtil.show(context.getResources().getString(R.string.str_phone_error));
            return false;
        }

        // This reads the field that was filled from contactsIds in updateEnterNext, so an empty
        // contactsIds argument fails here.
        if (TextUtils.isEmpty(getStoreAddress())) {
            ToastUtil.show(context.getResources().getString(R.string.str_store_address));
            return false;
        }
        return true;
    }

    /**
     * 企业 - 验证第一页
     */
    public boolean nextOrg1(String companyName, String companyAddress,
                            Integer licenseType, String licenseEnd,
                            String license, String taxpayerId) {
        //赋值
        commonDataRes.setCompanyName(companyName);
        // The values are written to commonDataRes before validation, so a page left half filled
        // keeps its data when the user comes back.
        commonDataRes.setCompanyAddress(companyAddress);
        commonDataRes.setBusinessLicenseType(licenseType);
        commonDataRes.setBusinessLicenseEnd(licenseEnd);
        commonDataRes.setBusinessLicense(license);
        commonDataRes.setTaxpayerId(taxpayerId);

        //判断
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.show("请输入企业名称");
            return false;
        }
        if (TextUtils.isEmpty(companyAddress)) {
            ToastUtil.show("请输入营业地址");
            return false;
        }
        // The null check has to come before the == 2 comparison below, which unboxes licenseType
        // and would throw on null.
        if (licenseType == null) {
            ToastUtil.show("请选择营业期限类型");
            return false;
        }
        // Only type 2 needs an end date. Any other non-null type passes even with licenseEnd
        // empty.
        if (licenseType == 2 && TextUtils.isEmpty(licenseEnd)) {
            ToastUtil.show("请选择营业期限");
            return false;
        }
        if (TextUtils.isEmpty(license)) {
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
     * 企业 - 验证第二页
     */
    public boolean nextOrg2(String legalPerson, String carid,
                            Integer caridExpiry, String caridExpiryDate,
                            String contactsPhone, String companyPhone,
                            BankRes bank,
                            String bankProvince, String bankCity,
                            String bankBranch, String backAccountName, String bankAccountNumber) {
        //赋值
        commonDataRes.setLegalPerson(legalPerson);
        // carid is upper-cased before it is stored, so "abc" is saved as "ABC". This call comes
        // before the empty check below, so carid must not be null when the method is called.
        commonDataRes.setLegalCarid(carid.toUpperCase());
        commonDataRes.setCaridExpiry(caridExpiry);
        commonDataRes.setCaridExpiryDate(caridExpiryDate);
        commonDataRes.setContactsPhone(contactsPhone);
        commonDataRes.setCompanyPhone(companyPhone);
        // The bank object supplies both code and name, so bank must be non-null. The bank check
        // further down reads the stored code, not the argument.
        commonDataRes.setBankCode(bank.getBankCode());
        commonDataRes.setBankName(bank.getBankName());
        commonDataRes.setBankProvince(bankProvince);
        commonDataRes.setBankCity(bankCity);
        commonDataRes.setBankBranch(bankBranch);
        commonDataRes.setBankAccountName(backAccountName);
        commonDataRes.setBankAccountNumber(bankAccountNumber);

        //判断
        if (TextUtils.isEmpty(legalPerson)) {
            ToastUtil.show("请输入法人代表姓名");
            return false;
        }
        if (TextUtils.isEmpty(carid)) {
            ToastUtil.show("请输入法人代表身份证号");
            return false;
        }
        if (caridExpiry == null) {
            ToastUtil.show("请选择身份证有效截止日期类型");
            return false;
        }
        // As on the first page, only type 2 needs a date, and the null check above protects this
        // unboxing.
        if (caridExpiry == 2 && TextUtils.isEmpty(caridExpiryDate)) {
            ToastUtil.show("请选择身份证有效截止日期");
            return false;
        }
        // The legal person's phone has to pass isMobileNO, while companyPhone below only has to be
        // non-empty.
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
        // Province and city share one prompt, so a missing value in either one gives the same
        // message.
        if (TextUtils.isEmpty(bankProvince) || TextUtils.isEmpty(bankCity)) {
            ToastUtil.show("请选择开户地区");
            return false;
        }
        if (TextUtils.isEmpty(bankBranch)) {
            ToastUtil.show("请输入支行名称");
            return false;
        }
        if (TextUtils.isEmpty(backAccountName)) {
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
     * 企业 - 验证第三页
     */
    public boolean nextOrg3(String license, String bankLicence, String carIdFront, String caridBack, String taxRegistration) {
        //赋值
        commonDataRes.setBusinessLicenseNumberElectronic(license);
        commonDataRes.setBankLicenceElectronic(bankLicence);
        commonDataRes.setCaridphotoFront(carIdFront);
        commonDataRes.setCaridphotoBack(caridBack);
        // taxRegistration is stored like the others but has no check below, so it is optional on
        // this page.
        commonDataRes.setTaxRegistrationCertificateElectronic(taxRegistration);

        //判断
        if (TextUtils.isEmpty(license)) {
            ToastUtil.show("请选择营业执照照片");
            return false;
        }
        if (TextUtils.isEmpty(bankLicence)) {
            ToastUtil.show("请选择开户许可证或银行相关证明");
            return false;
        }
        if (TextUtils.isEmpty(carIdFront)) {
            ToastUtil.show("请选择身份证正面");
            return false;
        }
        if (TextUtils.isEmpty(caridBack)) {
            ToastUtil.show("请选择身份证反面");
            return false;
        }
        return true;
    }

    /**
     * 个体 - 验证第一页
     */
    public boolean nextPer1(String companyName, String companyAddress,
                            Integer licenseType, String licenseEnd,
                            String license, String taxpayerId) {
        //赋值
        commonDataRes.setCompanyName(companyName);
        // Same fields, storage and check order as nextOrg1. Only the wording of the first prompt
        // differs.
        commonDataRes.setCompanyAddress(companyAddress);
        commonDataRes.setBusinessLicenseType(licenseType);
        commonDataRes.setBusinessLicenseEnd(licenseEnd);
        commonDataRes.setBusinessLicense(license);
        commonDataRes.setTaxpayerId(taxpayerId);

        //判断
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.show("请输入字号名称");
            return false;
        }
        if (TextUtils.isEmpty(companyAddress)) {
            ToastUtil.show("请输入营业地址");
            return false;
        }
        if (licenseType == null) {
            ToastUtil.show("请选择营业期限类型");
            return false;
        }
        // Only type 2 needs an end date, and the null check above protects this unboxing.
        if (licenseType == 2 && TextUtils.isEmpty(licenseEnd)) {
            ToastUtil.show("请选择营业期限");
            return false;
        }
        if (TextUtils.isEmpty(license)) {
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
     * 个体 - 验证第二页
     */
    public boolean nextPer2(String managerName, String managerCarId,
                            Integer caridExpiry, String caridExpiryDate,
                            String contactsPhone, String bankAccountNumber) {
        //赋值
        commonDataRes.setManagerName(managerName);
        // The id number is stored in the carid field, while nextOrg2 uses the legal-person field.
        // It is upper-cased first, so managerCarId must be non-null.
        commonDataRes.setCarid(managerCarId.toUpperCase());
        commonDataRes.setCaridExpiry(caridExpiry);
        commonDataRes.setCaridExpiryDate(caridExpiryDate);
        // managerName is also used as the contact name and the bank account name, because this
        // page has no separate input for either.
        commonDataRes.setContactsName(managerName);
        commonDataRes.setContactsPhone(contactsPhone);
        commonDataRes.setBankAccountName(managerName);
        commonDataRes.setBankAccountNumber(bankAccountNumber);

        //判断
        if (TextUtils.isEmpty(managerName)) {
            ToastUtil.show("请输入经营者姓名");
            return false;
        }
        if (TextUtils.isEmpty(managerCarId)) {
            ToastUtil.show("请输入身份证号");
            return false;
        }
        if (caridExpiry == null) {
            ToastUtil.show("请选择身份证有效截止日期类型");
            return false;
        }
        if (caridExpiry == 2 && TextUtils.isEmpty(caridExpiryDate)) {
            ToastUtil.show("请选择身份证有效截止日期");
            return false;
        }
        // Only emptiness is checked here, not the isMobileNO format that nextOrg2 applies to the
        // same field.
        if (TextUtils.isEmpty(contactsPhone)) {
            ToastUtil.show("请输入联系方式");
            return false;
        }
        if (TextUtils.isEmpty(bankAccountNumber)) {
            ToastUtil.show("请输入银行借记卡");
            return false;
        }
        return true;
    }

    /**
     * 个体 - 验证第三页
     */
    public boolean nextPer3(String license, String taxRegistration, String caridFront, String caridBack) {
        //赋值
        commonDataRes.setBusinessLicenseNumberElectronic(license);
        // taxRegistration is stored but has no check below, so only the license and the two
        // id-card images are required.
        commonDataRes.setTaxRegistrationCertificateElectronic(taxRegistration);
        commonDataRes.setCaridphotoFront(caridFront);
        commonDataRes.setCaridphotoBack(caridBack);

        //判断
        if (TextUtils.isEmpty(license)) {
            ToastUtil.show("请选择营业执照照片");
            return false;
        }
        if (TextUtils.isEmpty(caridFront)) {
            ToastUtil.show("请选择身份证正面");
            return false;
        }
        if (TextUtils.isEmpty(caridBack)) {
            ToastUtil.show("请选择身份证反面");
            return false;
        }
        return true;
    }
    //============================= 验证-结束 =================================

    //============================= 商户入驻/更新-关联-开始 =================================

    /**
     * 是否商户入驻（否表示是编辑）
     */
    public boolean isAdd() {
        // Edit mode needs both the update bean and its record. If either one is missing the result
        // is add mode, and every paired getter and setter below switches on this same test.
        return ObjectUtil.isNull(updateBean) || ObjectUtil.isNull(updateBean.getStoreUpdateVdo());
    }

    /**
     * 下一步后解析
     */
    public void updateEnterNext(String storeName, String contactsName, String contactsPhone, String contactsIds) {
        // The add and update records name the contact fields differently (contacts/phone/address
        // versus contactsName/contactsPhone/contactsAddress), so this maps each argument to the
        // matching field of the current mode.
        if (isAdd()) {
            addBean.getStoreVdo().setName(storeName);
            addBean.getStoreVdo().setContacts(contactsName);
            addBean.getStoreVdo().setPhone(contactsPhone);
            // contactsIds lands in the address field, which getStoreAddress() reads back.
            addBean.getStoreVdo().setAddress(contactsIds);
        } else {
            updateBean.getStoreUpdateVdo().setName(storeName);
            updateBean.getStoreUpdateVdo().setContactsName(contactsName);
            updateBean.getStoreUpdateVdo().setContactsPhone(contactsPhone);
            updateBean.getStoreUpdateVdo().setContactsAddress(contactsIds);
        }
    }

    /**
     * 商家性质
     */
    public String getMerchantNature() {
        // This reads only the current mode's record, so a value set while in the other mode is not
        // seen.
        if (isAdd()) {
            return addBean.getStoreVdo().getMerchantNature();
        }
        return updateBean.getStoreUpdateVdo().getMerchantNature();
    }

    /**
     * 商家性质
     */
    public void setMerchantNature(String nature) {
        // Writes to the current mode's record, and enterNext later reads the value back through
        // getMerchantNature().
        if (isAdd()) {
            addBean.getStoreVdo().setMerchantNature(nature);
        } else {
            updateBean.getStoreUpdateVdo().setMerchantNature(nature);
        }
    }

    /**
     * 商家类型
     */
    public String getMerchantType() {
        if (isAdd()) {
            return addBean.getStoreVdo().getMerchantType();
        }
        return updateBean.getStoreUpdateVdo().getMerchantType();
    }

    /**
     * 商家类型
     */
    public void setMerchantType(String type) {
        // Writes to the current mode's record, and enterNext later reads the value back through
        // getMerchantType().
        if (isAdd()) {
            addBean.getStoreVdo().setMerchantType(type);
        } else {
            updateBean.getStoreUpdateVdo().setMerchantType(type);
        }
    }

    /**
     * 店铺名称
     */
    public String getStoreName() {
        // Returns the joined name-plus-keyword that updateEnterNext stored, not the raw name the
        // user typed.
        if (isAdd()) {
            return addBean.getStoreVdo().getName();
        }
        return updateBean.getStoreUpdateVdo().getName();
    }

    /**
     * 代表姓名
     */
    public String getStoreContactsName() {
        if (isAdd()) {
            return addBean.getStoreVdo().getContacts();
        }
        return updateBean.getStoreUpdateVdo().getContactsName();
    }

    /**
     * 联系方式
     */
    public String getStoreContactsPhone() {
        if (isAdd()) {
            return addBean.getStoreVdo().getPhone();
        }
        return updateBean.getStoreUpdateVdo().getContactsPhone();
    }

    /**
     * 代表证件号
     */
    public String getStoreAddress() {
        // Returns the field that updateEnterNext filled from its contactsIds argument.
        if (isAdd()) {
            return addBean.getStoreVdo().getAddress();
        }
        return updateBean.getStoreUpdateVdo().getContactsAddress();
    }

    /**
     * 授权图片
     */
    public void setEmpowerImage(List<String> provepicList) {
        StoreEnterImageRes storeImageRes;
        // The target is the add bean's image part or the update record's image part, chosen by the
        // same isAdd() switch.
        if (isAdd()) {
            storeImageRes = addBean.getMerchantProvepicVdo();
        } else {
            storeImageRes = updateBean.getStoreUpdateVdo().getMerchantProvepicUpdate();
        }
        // All five slots are cleared first, so a picture removed from the list is also removed
        // from the record and is not left over from an earlier call.
        storeImageRes.setProvepicOne(null);
        storeImageRes.setProvepicTwo(null);
        storeImageRes.setProvepicThree(null);
        storeImageRes.setProvepicFour(null);
        storeImageRes.setProvepicFive(null);

        // The list index picks the slot: a list of three fills One to Three and leaves Four and
        // Five null. Entries past index 4 match no case and are dropped, and the list must be
        // non-null.
        for (int i = 0; i < provepicList.size(); i++) {
            String path = provepicList.get(i);
            switch (i) {
                case 0:
                    storeImageRes.setProvepicOne(path);
                    break;
                case 1:
                    storeImageRes.setProvepicTwo(path);
                    break;
                case 2:
                    storeImageRes.setProvepicThree(path);
                    break;
                case 3:
                    storeImageRes.setProvepicFour(path);
                    break;
                case 4:
                    storeImageRes.setProvepicFive(path);
                    break;
            }
        }
    }

    //============================= 商户入驻/更新-关联-结束 =================================

    /**
     * 获取通用的商户资料
     */
    public StoreDataRes getCommonDataRes() {
        // Returns the profile object bound at construction, which the nextOrg and nextPer methods
        // fill.
        return commonDataRes;
    }
}
