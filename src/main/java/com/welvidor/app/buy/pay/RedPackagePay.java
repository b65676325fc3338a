/*
 * Lets the user cover part or all of an order from a red-package balance and then pay it with a
 * password. The screen calls init to bind the two text views, selectMoney to fetch the balance on
 * first use and open the amount dialog afterwards, and pay to start payment. pay first asks the
 * server about the red-package password and then opens either the set-password screen or the
 * password dialog. Completed input in that dialog sends the pay request. The order bean, the
 * fetched balance and the chosen amount useMoney are shared by all these steps.
 */
package com.welvidor.app.buy.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyOrderPayBean;
import com.welvidor.app.buy.data.res.pay.BuyPayRes;
import com.welvidor.app.buy.event.BuyOrderRefreshEvent;
import com.welvidor.app.buy.view.activity.order.BuyOrderPayActivity;
import com.welvidor.app.buy.view.activity.setting.BuySettingPasswordRedPackageActivity;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.buy.view.dialog.BuyRedPackagePasswordDialog;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.dialog.RedPackageMoneySelectDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 红包支付
 */
public class RedPackagePay implements RedPackageMoneySelectDialog.OnRedPackageMoneySelectDialogListener, BuyRedPackagePasswordDialog.OnBuyRedPackagePasswordDialogListener {

    private BuyBaseActivity activity;

    private RedPackageMoneySelectDialog dialog;

    private BuyOrderPayBean bean;

    private TextView redPackageMoneyTV;

    private TextView useMoneyTV;

    private BuyRedPackagePasswordDialog passwordDialog;

    /**
     * Balance text as shown on screen. It is kept so init can show it if the balance arrived
     * before the views were bound.
     */
    private String maxMoney;

    /**
     * Fetched balance. -1 means not fetched yet, which makes selectMoney request it instead of
     * opening the dialog.
     */
    private double money = -1;

    /**
     * Amount to deduct. It is set by onMoney and requestRedPackage, and each caps it at the order
     * amount.
     */
    private double useMoney;

    /**
     * Set false by init when the order already has an amount paid, which blocks a second
     * red-package payment.
     */
    private boolean isPay = true;

    public RedPackagePay(BuyBaseActivity activity, BuyOrderPayBean bean) {
        this.activity = activity;
        dialog = new RedPackageMoneySelectDialog(activity);
        dialog.setOnBuyRedPackageMoneySelectDialogListener(this);
        this.bean = bean;
    }

    @Override
    public void onMoney(Double money) { // 输入金额
        // Clamps the entered amount. With order amount 50, an input of 80 gives useMoney 50 plus a
        // toast, 50 gives 50 silently, 20 gives 20, and 0 or less resets it to 0 with the prompt
        // text. useMoneyTV must already be bound by init.
        if (money <= 0) {
            useMoney = 0;
            useMoneyTV.setText("点击输入\n抵扣金额");
        } else if (money >= Double.parseDouble(bean.getAmount())) {
            useMoney = Double.parseDouble(bean.getAmount());
            useMoneyTV.setText("￥" + useMoney);
            if (money > Double.parseDouble(bean.getAmount())) {
                ToastUtil.show("超出支付金额");
            }
        } else {
            useMoney = money;
            useMoneyTV.setText("￥" + useMoney);
        }
    }

    public void selectMoney() {
        if(!isPay){
            ToastUtil.show("只能使用一次红包支付");
            return;
        }
        // The first call only fetches the balance; the dialog opens on a later call, preset to
        // useMoney.
        if (money < 0) {
            requestRedPackage();
        } else {
            dialog.setMoney(useMoney);
            dialog.show();
        }
    }

    public void pay() {
        if(!isPay){
            ToastUtil.show("只能使用一次红包支付");
            return;
        }
        // A positive useMoney is required, either from the fetched default or from the dialog.
        if (useMoney > 0) {
            requestPassword();
        } else {
            ToastUtil.show("请选择红包支付金额");
        }
    }

    public void requestRedPackage() {
        OkGo.<String>get(Url.buyRedPackageMoney())
                .execute(new DialogCallback<String>(activity) {

                    @Override
                    protected void onFail(String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        updateRedPackageMoney("可用余额：￥" + data);
                        money = Double.parseDouble(data);
                        dialog.setMax(data);
                        // Defaults useMoney to the smaller of balance and order amount. A balance
                        // of 30 against an amount of 50 gives 30, and a balance of 80 gives 50.
                        if (Double.parseDouble(bean.getAmount()) > money) {
                            useMoney = money;
                        } else {
                            useMoney = Double.parseDouble(bean.getAmount());
                        }
                    }
                });
    }

    public void updateRedPackageMoney(String data) {
        maxMoney = data;
        // The request can finish before init binds the views. At that point only the cached
        // maxMoney is set, and init shows it later.
        if (redPackageMoneyTV != null) {
            redPackageMoneyTV.setVisibility(View.VISIBLE);
            redPackageMoneyTV.setText(data);
        }
    }

    public void init(View view) {
        redPackageMoneyTV = view.findViewById(R.id.act_buy_order_pay_red_package_money);
        useMoneyTV = view.findViewById(R.id.act_buy_order_pay_use_money);
        useMoneyTV.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(maxMoney)) {
            redPackageMoneyTV.setVisibility(View.VISIBLE);
            redPackageMoneyTV.setText(maxMoney);
        }

        // A positive paid amount is shown as the deduction and turns off further red-package use.
        if (Double.parseDouble(bean.getAmountPaid()) > 0) {
            useMoneyTV.setText("抵扣：￥" + bean.getAmountPaid());
            isPay = false;
        }
    }

    private void requestPassword() {
        // Tagged with this instance so OkGo can cancel it by tag.
        OkGo.<String>get(Url.buyRedPackagePassword())
                .tag(this)
                .execute(new DialogCallback<String>(activity) {

                    @Override
                    protected void onFail(String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        // "0" opens the set-password screen and "1" shows the password dialog; any
                        // other answer does nothing.
                        if (data.equals("0")) {
                            BuySettingPasswordRedPackageActivity.openForResult(activity, BuySettingPasswordRedPackageActivity.DATA_SET);
                        } else if (data.equals("1")) {
                            showPassword();
                        }
                    }
                });
    }

    public void showPassword() {
        passwordDialog = new BuyRedPackagePasswordDialog(activity);
        passwordDialog.setOnBuyRedPackagePasswordDialogListener(this);
        passwordDialog.show();
    }

    @Override
    public void onInputCompleted(String strPassword) {
        requestPay(strPassword);
    }

    private void requestPay(String strPassword) {
        BuyPayRes res = new BuyPayRes();
        // Payment method id "1" carries the red-package amount for the bean's order serial number.
        res.setPaymentMethodId("1");
        res.setOrdersSn(bean.getOrdersSn());
        res.setPayPassword(strPassword);
        res.setRedEnvelopeAmount(useMoney);

        activity.getBuyHttpManager()
                .pay(res, new DialogCallback<Object>(activity) {

                    @Override
                    protected void onFail(String message) {
                        // Errors are shown inside the password dialog, which is not dismissed
                        // here, so the user can try again.
                        passwordDialog.setError(message);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        passwordDialog.dismiss();
                        // If the deduction covers the whole amount, the screen closes. Otherwise
                        // the paid part is stored on the bean and the order pay screen opens
                        // again. For example, paying 30 of 50 sets amountPaid to "30.0". Either
                        // way a refresh event is posted.
                        if (useMoney >= Double.parseDouble(bean.getAmount())) {
                            ToastUtil.show("支付成功");
                            activity.getSwipeBackHelper().backward();
                        } else {
                            bean.setAmountPaid(String.valueOf(useMoney));
                            BuyOrderPayActivity.open(activity, bean);
                        }
                        EventBus.getDefault().post(new BuyOrderRefreshEvent());
                    }
                });
    }

}
