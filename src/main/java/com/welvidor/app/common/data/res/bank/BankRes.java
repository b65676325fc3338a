/*
 * Pairs a bank's code with its name. Both fields have getters and setters, so a bank can be parsed
 * from the server or built by the app.
 */
package com.welvidor.app.common.data.res.bank;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * A bank.
 */
public class BankRes extends BaseRes {
    private String bankCode;
    private String bankName;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
