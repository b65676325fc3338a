/*
 * Carries one staff member's details and checks form input against them. confirm first stores the
 * name, phone, passwords and function ids it is given, then checks them together with sex,
 * birthday and entry date, which must already be set through their setters. The first failing
 * check shows a toast and gives false. updatePower and updatePassword check only their arguments
 * and store nothing. getShowName and isStore derive a display name and a type flag from the stored
 * fields.
 */
package com.welvidor.app.store.data.res;

import android.content.Context;
import android.text.TextUtils;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.CheckUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.store.R;

import java.util.List;

/**
 * @desc 员工信息
 */
public class StorePeopleChildRes extends BaseBean {

    private String staffName;
    private String staffSex;
    private String birthday;
    private String staffPhone;
    private String logoUrl;
    private String staffNum;
    private String userId;
    private String signature;
    private String pid;
    private String entryDate;
    private String staffPwd;

    /**
     * Set by confirm and compared there with staffPwd.
     */
    private String confirmPassword;
    /**
     * Plain Integer ids; confirm and updatePower reject a null or empty list. sysMerchantFunction
     * below holds PowerRes objects instead.
     */
    private List<Integer> staffFunctionIds;
    private String nickname;
    private Integer staffType;
    private List<PowerRes> sysMerchantFunction;

    public StorePeopleChildRes() {
    }

    /**
     * Fills only logo, name and phone and leaves every other field null, so confirm on such an
     * instance, given a non-empty name, stops at the sex check until setStaffSex is called.
     */
    public StorePeopleChildRes(String logoUrl, String staffName, String staffPhone) {
        this.logoUrl = logoUrl;
        this.staffName = staffName;
        this.staffPhone = staffPhone;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffSex() {
        return staffSex;
    }

    public void setStaffSex(String staffSex) {
        this.staffSex = staffSex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getStaffPhone() {
        return staffPhone;
    }

    public void setStaffPhone(String staffPhone) {
        this.staffPhone = staffPhone;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getStaffPwd() {
        return staffPwd;
    }

    public void setStaffPwd(String staffPwd) {
        this.staffPwd = staffPwd;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public List<Integer> getStaffFunctionIds() {
        return staffFunctionIds;
    }

    public void setStaffFunctionIds(List<Integer> staffFunctionIds) {
        this.staffFunctionIds = staffFunctionIds;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getStaffNum() {
        return staffNum;
    }

    public void setStaffNum(String staffNum) {
        this.staffNum = staffNum;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public List<PowerRes> getSysMerchantFunction() {
        return sysMerchantFunction;
    }

    public void setSysMerchantFunction(List<PowerRes> sysMerchantFunction) {
        this.sysMerchantFunction = sysMerchantFunction;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Prefers nickname and falls back to staffName when nickname is null or empty; nickname ""
     * with staffName "A" gives "A".
     */
    public String getShowName() {
        if (TextUtils.isEmpty(nickname)) {
            return staffName;
        }
        return nickname;
    }

    public Integer getStaffType() {
        return staffType;
    }

    public void setStaffType(Integer staffType) {
        this.staffType = staffType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * True only when staffType is 1; the null check makes a missing type give false instead of
     * throwing.
     */
    public boolean isStore() {
        return staffType != null && staffType.equals(1);
    }

    /**
     * Writes its five arguments into the fields before any check, so they stay stored even when it
     * returns false. The checks run in a fixed order, and only the first failure is shown: name,
     * sex, birthday, phone, phone format by CheckUtil.isMobileNO, entry date, password, repeated
     * password, password format by CheckUtil.isPassword, match, and then at least one function id.
     * Example: a well-formed password with a different confirmation passes the format check and
     * stops at str_password_again_error.
     */
    public boolean confirm(Context context, String staffName, String staffPhone, String staffPwd, String confirmPassword, List<Integer> staffFunctionIds) {
        setStaffName(staffName);
        setStaffPhone(staffPhone);
        setStaffPwd(staffPwd);
        setConfirmPassword(confirmPassword);
        setStaffFunctionIds(staffFunctionIds);
        // Stays null only when every check passes, and that is what lets the method reach return
        // true.
        String errMsg = null;
        if (TextUtils.isEmpty(staffName)) {
            errMsg = context.getResources().getString(R.string.str_people_input_name);
        } else if (TextUtils.isEmpty(staffSex)) {
            errMsg = context.getResources().getString(R.string.str_people_select_sex);
        } else if (TextUtils.isEmpty(birthday)) {
            errMsg = context.getResources().getString(R.string.str_people_select_birth);
        } else if (TextUtils.isEmpty(staffPhone)) {
            errMsg = context.getResources().getString(R.string.str_people_input_phone);
        } else if (!CheckUtil.isMobileNO(staffPhone)) {
            errMsg = context.getResources().getString(R.string.str_phone_error);
        } else if (TextUtils.isEmpty(entryDate)) {
            errMsg = context.getResources().getString(R.string.str_people_select_date);
        } else if (TextUtils.isEmpty(staffPwd)) {
            errMsg = context.getResources().getString(R.string.str_people_input_password);
        } else if (TextUtils.isEmpty(confirmPassword)) {
            errMsg = context.getResources().getString(R.string.str_people_input_password_again);
        } else if (!CheckUtil.isPassword(staffPwd)) {
            errMsg = context.getResources().getString(R.string.str_password_error);
        } else if (!staffPwd.equals(confirmPassword)) {
            errMsg = context.getResources().getString(R.string.str_password_again_error);
        } else if (staffFunctionIds == null || staffFunctionIds.size() <= 0) {
            errMsg = context.getResources().getString(R.string.str_people_select_power);
        }
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.show(errMsg);
            return false;
        }
        return true;
    }

    /**
     * Only checks that the given list is non-null and non-empty; it neither stores the ids nor
     * reads any field.
     */
    public boolean updatePower(Context context, List<Integer> staffFunctionIds) {
        if (staffFunctionIds == null || staffFunctionIds.size() <= 0) {
            ToastUtil.show(context.getResources().getString(R.string.str_people_select_power));
            return false;
        }
        return true;
    }

    /**
     * Same password checks in the same order as the end of confirm, but on its arguments only,
     * leaving the fields unchanged. Two empty strings give str_people_input_password, because the
     * first check stops there.
     */
    public boolean updatePassword(Context context, String staffPwd, String confirmPassword) {
        String errMsg = null;
        if (TextUtils.isEmpty(staffPwd)) {
            errMsg = context.getResources().getString(R.string.str_people_input_password);
        } else if (TextUtils.isEmpty(confirmPassword)) {
            errMsg = context.getResources().getString(R.string.str_people_input_password_again);
        } else if (!CheckUtil.isPassword(staffPwd)) {
            errMsg = context.getResources().getString(R.string.str_password_error);
        } else if (!staffPwd.equals(confirmPassword)) {
            errMsg = context.getResources().getString(R.string.str_password_again_error);
        }
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.show(errMsg);
            return false;
        }
        return true;
    }

}
