/*
 * Holds one bound card as read from the server: its id, bank name and account number. Only the
 * account number has a setter, so it is the one field the app can overwrite after parsing.
 */
package com.welvidor.app.common.data.res.bank;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * A bound bank card.
 */
public class BankCardChildRes extends BaseRes {
    private String pid;
    private String bankName;
    private String bankAccountNumber;

    public String getPid() {
        return pid;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }
}
