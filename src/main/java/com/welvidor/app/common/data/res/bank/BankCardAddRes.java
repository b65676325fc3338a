package com.welvidor.app.common.data.res.bank;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * Answer of the card check, sent back with the SMS code to confirm the binding.
 */
public class BankCardAddRes extends BaseRes {
    private String smsCode;

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
