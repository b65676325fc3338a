/*
 * Holds registration form input and validates it. register and getCode first copy the typed values
 * into the bean, then run CheckUtil checks and, on the first failure, show a toast with a string
 * resource and return false; true means every check passed. invitationCode is only set through its
 * setter and is never checked.
 */
package com.welvidor.app.common.data.bean;

import android.content.Context;
import android.text.TextUtils;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.CheckUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.R;

public class RegisterBean extends BaseBean {
    private String userName;//用户名称
    private String password;//用户密码
    private String confirmPassword;//再次输入密码
    private String smsCode;//短信验证码

    private String invitationCode;//邀请码

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public boolean register(Context context, String userName, String smsCode, String password, String confirmPassword) {
        setUserName(userName);
        setSmsCode(smsCode);
        setPassword(password);
        setConfirmPassword(confirmPassword);

        // An empty textCheck means no check failed; the else-if chain sets at most one message, in
        // the order phone number, SMS code, password format, then match with the confirmation.
        String textCheck = "";
        if (!CheckUtil.isMobileNO(userName)) {
            textCheck = context.getResources().getString(R.string.str_phone_error);
        } else if (!CheckUtil.isSmsCode(smsCode)) {
            textCheck = context.getResources().getString(R.string.str_sms_code_error);
        } else if (!CheckUtil.isPassword(password)) {
            textCheck = context.getResources().getString(R.string.str_password_error);
        } else if (!password.equals(confirmPassword)) {
            textCheck = context.getResources().getString(R.string.str_password_again_error);
        }

        if (!TextUtils.isEmpty(textCheck)) {
            ToastUtil.show(textCheck);
            return false;
        }
        return true;
    }

    public boolean getCode(Context context, String userName) {
        setUserName(userName);

        // Requesting a code needs only a valid phone number; password and SMS code are not looked
        // at.
        if (!CheckUtil.isMobileNO(userName)) {
            ToastUtil.show(context.getResources().getString(R.string.str_phone_error));
            return false;
        }
        return true;
    }
}
