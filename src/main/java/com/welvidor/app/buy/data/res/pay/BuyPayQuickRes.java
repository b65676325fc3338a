/*
 * Carries the fields of one quick-payment confirmation: terminal and device info, the payment
 * method, the SMS code the user typed and several order identifiers. Only the SMS code is
 * validated, by confirm(). The other fields are plain getters and setters with no checks.
 */
package com.welvidor.app.buy.data.res.pay;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.ToastUtil;

/**
 * 快捷支付 请求数据
 */
public class BuyPayQuickRes extends BaseRes {

    private String paymentTerminalInfo;
    private String deviceInfo;
    private String paymentMethodId;
    private String smsCode;
    private String ncountOrderId;
    private String ordersSn;

    /**
     * 商户订单号
     */
    private String merOrderId;

    /**
     * Shows a toast and returns false when smsCode is null or has length zero, since
     * TextUtils.isEmpty treats both as empty. A code made only of spaces counts as entered and
     * returns true. The user has already been told by the time false comes back.
     */
    public boolean confirm() {
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.show("请输入验证码");
            return false;
        }
        return true;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getNcountOrderId() {
        return ncountOrderId;
    }

    public void setNcountOrderId(String ncountOrderId) {
        this.ncountOrderId = ncountOrderId;
    }

    public String getOrdersSn() {
        return ordersSn;
    }

    public void setOrdersSn(String ordersSn) {
        this.ordersSn = ordersSn;
    }

    public String getPaymentTerminalInfo() {
        return paymentTerminalInfo;
    }

    public void setPaymentTerminalInfo(String paymentTerminalInfo) {
        this.paymentTerminalInfo = paymentTerminalInfo;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getMerOrderId() {
        return merOrderId;
    }

    public void setMerOrderId(String merOrderId) {
        this.merOrderId = merOrderId;
    }
}
