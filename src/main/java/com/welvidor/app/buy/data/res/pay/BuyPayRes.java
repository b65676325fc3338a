/*
 * Holds the request for paying an order: the order number, payment method, chosen bank card, pay
 * password and a red-envelope amount. quickCheck() validates only the first three, in that order.
 * The password and amount pass through without checks.
 */
package com.welvidor.app.buy.data.res.pay;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.ToastUtil;

/**
 * 下单购买请求数据
 */
public class BuyPayRes extends BaseRes {

    /**
     * 付款方式
     */
    private String paymentMethodId;

    /**
     * 订单号
     */
    private String ordersSn;
    /**
     * 用户银行卡主键
     */
    private String userBanksId;

    /**
     * 支付密码
     */
    private String payPassword;

    /**
     * 红包金额
     */
    private Double redEnvelopeAmount;

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getOrdersSn() {
        return ordersSn;
    }

    public void setOrdersSn(String ordersSn) {
        this.ordersSn = ordersSn;
    }

    public String getUserBanksId() {
        return userBanksId;
    }

    public void setUserBanksId(String userBanksId) {
        this.userBanksId = userBanksId;
    }

    /**
     * Checks ordersSn, then paymentMethodId, then userBanksId, and stops at the first that is null
     * or empty, so at most one toast is shown per call. For example, with no order number and no
     * card, the user sees only the invalid-order message and false is returned. Values made only
     * of whitespace pass.
     */
    public boolean quickCheck() {
        if (TextUtils.isEmpty(ordersSn)) {
            ToastUtil.show("无效的支付订单");
            return false;
        }
        if (TextUtils.isEmpty(paymentMethodId)) {
            ToastUtil.show("无效的支付方式");
            return false;
        }
        if (TextUtils.isEmpty(userBanksId)) {
            ToastUtil.show("请选择一张银行卡");
            return false;
        }
        return true;
    }

    //******************************** set/get *****************************************//


    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    /**
     * This is a Double rather than a double, so it is null until set, and unboxing it into a
     * double while null throws NullPointerException.
     */
    public Double getRedEnvelopeAmount() {
        return redEnvelopeAmount;
    }

    public void setRedEnvelopeAmount(Double redEnvelopeAmount) {
        this.redEnvelopeAmount = redEnvelopeAmount;
    }
}
