/*
 * Sends an order's payment to one of several handlers, chosen by the pid of the selected pay type.
 * Every route uses the order serial number from the shared BuyOrderPayBean. One RedPackagePay is
 * built in the constructor and reused by pay, initItem, itemClick, getRedPackageMoney and
 * showPassword. The other routes either open a payment activity or start a new WeiXinPay for the
 * bean's wait amount.
 */
package com.welvidor.app.buy.manager;

import android.view.View;

import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.data.bean.BuyOrderPayBean;
import com.welvidor.app.buy.data.res.pay.BuyPayTypeRes;
import com.welvidor.app.buy.pay.RedPackagePay;
import com.welvidor.app.buy.pay.WeiXinPay;
import com.welvidor.app.buy.view.activity.BuyPayActivity;
import com.welvidor.app.buy.view.activity.BuyPayQuickActivity;
import com.welvidor.app.buy.view.base.BuyBaseActivity;

public class BuyOrderPayManager {
    private BaseActivity activity;
    private BuyOrderPayBean payBean;
    /**
     * Built once per manager so that the view setup, money selection, balance request, password
     * display and payment calls all reach the same instance.
     */
    private RedPackagePay redPackagePay;

    public BuyOrderPayManager(BuyBaseActivity activity, BuyOrderPayBean payBean) {
        this.activity = activity;
        this.payBean = payBean;
        redPackagePay = new RedPackagePay(activity, payBean);
    }

    public void pay(BuyPayTypeRes buyPayTypeRes) {
        // This is a switch on a String, so a pid outside "1" to "5" matches no case and does
        // nothing, and a null pid throws NullPointerException.
        switch (buyPayTypeRes.getPid()) {
            case "1":
                redPackagePay();
                break;
            case "3":
                quickPay();
                break;
            case "2":
                aliPay();
                break;
            case "4":
                yunShanFu();
                break;
            case "5":
                weixinPay();
                break;
        }
    }

    private void redPackagePay() {
        redPackagePay.pay();
    }

    private void quickPay() {
        BuyPayQuickActivity.open(activity, payBean.getOrdersSn());
    }

    private void yunShanFu() {
        // Like aliPay, this passes the activity's swipe-back helper to BuyPayActivity along with
        // the order serial number.
        BuyPayActivity.openYunShan(activity, activity.getSwipeBackHelper(), payBean.getOrdersSn());
    }

    private void aliPay() {
        BuyPayActivity.openAliPay(activity, activity.getSwipeBackHelper(), payBean.getOrdersSn());
    }

    private void weixinPay() {
        // A new WeiXinPay is created on every call rather than being kept in a field.
        WeiXinPay weiXinPay = new WeiXinPay(activity);
        if (!weiXinPay.isWeixinAvilible())
            ToastUtil.show("没有安装微信");
        weiXinPay.start(payBean.getWaitAmount(), payBean.getOrdersSn());
    }

    public void initItem(BuyPayTypeRes buyPayTypeRes, View view) {
        // Only pid "1" items get extra setup. Because equals is called on getPid(), a null pid
        // throws here, and the same holds in itemClick.
        if (buyPayTypeRes.getPid().equals("1")) {
            redPackagePay.init(view);
        }
    }

    public void itemClick(BuyPayTypeRes buyPayTypeRes) {
        if (buyPayTypeRes.getPid().equals("1")) {
            redPackagePay.selectMoney();
        }
    }

    public void getRedPackageMoney() {
        redPackagePay.requestRedPackage();
    }

    public void showPassword() {
        redPackagePay.showPassword();
    }
}
