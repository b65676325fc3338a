/*
 * Holds a withdrawal request: card number, account name, amount, time, device and terminal info.
 * confirm copies the chosen card's number and the typed amount into the request and then checks
 * them. On the first failure it calls ToastUtil.show with a message and returns false.
 */
package com.welvidor.app.sale.data.res;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.data.res.bank.BankCardChildRes;

public class SaleWithdrawRes extends BaseRes {
    
    // 银行卡号
    private String cardNo;
    // 银行户名
    private String userName;
    // 交易金额
    private String tranAmount;
    // 交易时间
    private String createdDate;
    // 设备操作类型
    private String deviceInfo;
    // 终端类型
    private String paymentTerminalInfo;


    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTranAmount() {
        return tranAmount;
    }

    public void setTranAmount(String tranAmount) {
        this.tranAmount = tranAmount;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getPaymentTerminalInfo() {
        return paymentTerminalInfo;
    }

    public void setPaymentTerminalInfo(String paymentTerminalInfo) {
        this.paymentTerminalInfo = paymentTerminalInfo;
    }

    /**
     * Both fields are set before any check, so a rejected request still keeps the card number (or
     * null) and the raw amount text.
     */
    public boolean confirm(BankCardChildRes bankCardChildRes,String money) {
        setCardNo(bankCardChildRes==null?null:bankCardChildRes.getBankAccountNumber());
        setTranAmount(money);

        try {
            // A missing card or an empty account number is reported before the amount is parsed.
            if (bankCardChildRes==null||TextUtils.isEmpty(bankCardChildRes.getBankAccountNumber())){
                ToastUtil.show("请选择银行卡");
                return false;
            }

            double v=Double.parseDouble(money);
            // The lower bound excludes 1 and the upper bound includes 50000: "1" and "50000.01"
            // fail, while "1.5" and "50000" pass.
            if (v<=1||v>50000){
                ToastUtil.show("提现金额需要大于1元 小于50000元");
                return false;
            }
            return true;
        }catch (Exception e){
            ToastUtil.show("请输入提现金额");
            return false;
        }

    }
}
