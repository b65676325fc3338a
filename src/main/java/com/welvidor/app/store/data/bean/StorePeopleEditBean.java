/*
 * Holds one staff member while it is being edited. The constructor copies name, sex, birthday,
 * entry date and id from a StorePeopleChildRes, the setters update them as the user picks values,
 * and confirm() stores the typed name and then checks that all four fields are filled.
 */
package com.welvidor.app.store.data.bean;

import android.content.Context;
import android.text.TextUtils;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.store.R;
import com.welvidor.app.store.data.res.StorePeopleChildRes;

/**
 * 员工编辑bean
 */
public class StorePeopleEditBean extends BaseBean {
    private String staffName; //员工名称
    private String staffSex; //员工性别
    private String birthday;  //生日
    private String entryDate; //入职日期
    private String pid; //员工主键id

    /**
     * people must be non-null. Later setter calls change only this bean's fields, not the source
     * record.
     */
    public StorePeopleEditBean(StorePeopleChildRes people) {
        this.staffName = people.getStaffName();
        this.staffSex = people.getStaffSex();
        this.birthday = people.getBirthday();
        this.entryDate = people.getEntryDate();
        this.pid = people.getPid();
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

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    //=====================================

    /**
     * 确认
     */
    public boolean confirm(Context context, String staffName) {
        // The name is stored before checking, so it is kept even when confirm() returns false.
        setStaffName(staffName);

        String message = null;
        // The else-if chain keeps only the first missing field. With a name set but sex and
        // birthday empty, only the sex prompt is shown.
        if (TextUtils.isEmpty(staffName)) {
            message = context.getResources().getString(R.string.str_people_input_name);
        } else if (TextUtils.isEmpty(staffSex)) {
            message = context.getResources().getString(R.string.str_people_select_sex);
        } else if (TextUtils.isEmpty(birthday)) {
            message = context.getResources().getString(R.string.str_people_select_birth);
        } else if (TextUtils.isEmpty(entryDate)) {
            message = context.getResources().getString(R.string.str_people_select_date);
        }

        // A null message means every check passed. Otherwise one toast is shown and false is
        // returned.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
            return false;
        }
        return true;
    }
}
