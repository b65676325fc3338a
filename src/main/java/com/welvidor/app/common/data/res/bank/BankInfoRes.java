package com.welvidor.app.common.data.res.bank;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.CheckUtil;
import com.welvidor.app.base.util.ToastUtil;

/**
 * The account holder and the card being bound. The checks toast only the first missing or wrong
 * field.
 */
public class BankInfoRes extends BaseRes {
    private String bankAccountName;//开户人姓名
    private String identityCode;//身份证号
    private String mobileNo;//预留手机号
    private String bankAccountNumber;//银行卡号
    private String cardType;//卡类型 1 借记卡 2 信用卡
    private String cardAvailableDate;//信用卡有效期
    private String cvv;//信用卡安全码

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardAvailableDate() {
        return cardAvailableDate;
    }

    public void setCardAvailableDate(String cardAvailableDate) {
        this.cardAvailableDate = cardAvailableDate;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    /**
     * Name, id number and phone of a new account.
     */
    public boolean isAccountAdd() {
        if (TextUtils.isEmpty(bankAccountName)) {
            ToastUtil.show("请输入姓名");
            return false;
        } else if (TextUtils.isEmpty(identityCode)) {
            ToastUtil.show("请输入身份证号");
            return false;
        } else if (!CheckUtil.isMobileNO(mobileNo)) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Card number and phone; a credit card ("2") also needs its expiry date and security code.
     */
    public boolean isCardCheck() {
        if (TextUtils.isEmpty(bankAccountNumber)) {
            ToastUtil.show("请输入银行卡号");
            return false;
        } else if (!CheckUtil.isMobileNO(mobileNo)) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        } else if ("2".equals(cardType)) {
            if (TextUtils.isEmpty(cardAvailableDate)) {
                ToastUtil.show("请选择有效期");
                return false;
            } else if (TextUtils.isEmpty(cvv)) {
                ToastUtil.show("请输入安全码");
                return false;
            }
        }
        return true;
    }

    /**
     * The card check, then the SMS code.
     */
    public boolean isCardAdd(String code) {
        if (!isCardCheck()) {
            return false;
        } else if (!CheckUtil.isSmsCode(code)) {
            ToastUtil.show("请输入正确的验证码");
            return false;
        }
        return true;
    }
}
