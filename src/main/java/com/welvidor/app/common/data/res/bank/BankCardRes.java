package com.welvidor.app.common.data.res.bank;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

/**
 * The bound cards and the account holder's info; userInfo is null until an account is added.
 */
public class BankCardRes extends BaseRes {
    private List<BankCardChildRes> userBanksList;
    private BankInfoRes userInfo;

    public List<BankCardChildRes> getUserBanksList() {
        return userBanksList;
    }

    public BankInfoRes getUserInfo() {
        return userInfo;
    }
}
