/*
 * Wraps one BuyPayQuickRes under payConfirmVo, on top of whatever BaseRes carries, and adds no
 * logic of its own.
 */
package com.welvidor.app.buy.data.res.pay;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * 快捷支付发送验证码响应
 */
public class BuyPayCommonRes extends BaseRes {

    private BuyPayQuickRes payConfirmVo;

    public BuyPayQuickRes getPayConfirmVo() {
        return payConfirmVo;
    }

    public void setPayConfirmVo(BuyPayQuickRes payConfirmVo) {
        this.payConfirmVo = payConfirmVo;
    }

}
