/*
 * Pays an order by bank card with an SMS code in two requests. initData builds a pay request
 * carrying the order number and method id "3", plus an empty confirm object. A card comes from the
 * default-card request or from BuyBankCardActivity through onActivityResult, and either way
 * setCardStatus writes its pid into the pay request. Getting a code sends that pay request, and a
 * successful reply replaces the confirm object with the server's one plus device and terminal
 * info. Confirm then adds the typed SMS code and sends it, so it is expected after a successful
 * code request; before that it sends the empty object from initData.
 */
package com.welvidor.app.buy.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.res.pay.BuyPayCommonRes;
import com.welvidor.app.buy.data.res.pay.BuyPayQuickRes;
import com.welvidor.app.buy.data.res.pay.BuyPayRes;
import com.welvidor.app.buy.view.activity.bank.BuyBankCardActivity;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.bank.BankCardChildRes;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.VerificationCodeManager;
import com.welvidor.app.common.view.activity.bank.BankCardActivity;

/**
 * 快捷支付
 *
 */
public class BuyPayQuickActivity extends BuyBaseActivity implements View.OnClickListener {

    /**
     * Intent key for the order number read in initData.
     */
    protected final static String TAG = BuyPayQuickActivity.class.getSimpleName();
    private View selectV;
    private View cardV;
    private TextView selectTV;
    private TextView cardNameTV;
    private TextView cardNumberTV;
    private EditText codeET;
    private TextView getCodeTV;

    private BankCardChildRes cardChildRes;
    private BuyPayRes buyPayRes;
    private CommonHttpManager commonHttpManager;
    private VerificationCodeManager viewManager;
    private BuyPayQuickRes buyPayQuickRes;
    private DialogManager dialogManager;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_pay_quick;
    }

    @Override
    protected void initView() {
        TitleView titleView = new TitleView(this);
        titleView.setWhiteTheme("快捷支付");
        selectV = findViewById(R.id.act_buy_pay_quick_card_select);
        cardV = findViewById(R.id.act_buy_pay_quick_card);
        selectTV = findViewById(R.id.ada_bank_card_bind_add_txt);
        cardNameTV = findViewById(R.id.ada_bank_card_bind_name);
        cardNumberTV = findViewById(R.id.ada_bank_card_bind_number);
        getCodeTV = findViewById(R.id.act_buy_pay_quick_code_get);
        codeET = findViewById(R.id.act_buy_pay_quick_code);
    }

    @Override
    protected void initData() {
        String ordersSn = getIntent().getStringExtra(TAG);

        buyPayRes = new BuyPayRes();
        buyPayRes.setOrdersSn(ordersSn);
        buyPayRes.setPaymentMethodId("3");

        commonHttpManager = new CommonHttpManager();
        viewManager = new VerificationCodeManager();
        buyPayQuickRes = new BuyPayQuickRes();
        dialogManager = Buy.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        selectV.setOnClickListener(this);
        cardV.setOnClickListener(this);
        findViewById(R.id.act_buy_pay_quick_confirm).setOnClickListener(this);
        findViewById(R.id.act_buy_pay_quick_code_get).setOnClickListener(this);
        // Binds the code button to the countdown helper; clickGetCode below drives it.
        viewManager.initGetCode(getCodeTV);

        // The screen starts in the select-card state and stays there if the default-card request
        // fails or finds no card.
        setAddStatus();
        requestDefault();
    }

    private void requestDefault() {
        commonHttpManager.getDefaultBankCard(Url.buyBankCardDefaultGet(), new DialogCallback<BankCardChildRes>(this) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(BankCardChildRes res) {
                // A reply without a pid counts as no default card.
                if (res != null && !TextUtils.isEmpty(res.getPid())) {
                    cardChildRes = res;
                    setCardStatus();
                }
            }
        });
    }

    private void setAddStatus() {
        selectTV.setText("选择银行卡");
        selectV.setVisibility(View.VISIBLE);
        cardV.setVisibility(View.INVISIBLE);
    }

    private void setCardStatus() {
        selectV.setVisibility(View.INVISIBLE);
        cardV.setVisibility(View.VISIBLE);
        if (cardChildRes != null) {
            cardNameTV.setText(cardChildRes.getBankName());
            cardNumberTV.setText(cardChildRes.getBankAccountNumber());
            // Every later code request carries this card's pid, so picking a new card changes the
            // next pay request.
            buyPayRes.setUserBanksId(cardChildRes.getPid());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_buy_pay_quick_confirm) {
            // The code is trimmed and set on whichever confirm object is current when confirm is
            // pressed.
            buyPayQuickRes.setSmsCode(codeET.getText().toString().trim());
            if (buyPayQuickRes.confirm()) {
                requestConfirm();
            }
        } else if (v.getId() == R.id.act_buy_pay_quick_code_get) {
            // The countdown starts as soon as the local check passes, before the pay request has
            // replied.
            if (buyPayRes.quickCheck()) {
                viewManager.clickGetCode(getCodeTV);
                requestCode();
            }
        } else {/*选择银行卡*/
            BuyBankCardActivity.open(this, mSwipeBackHelper);
        }
    }

    private void requestConfirm() {
        buyHttpManager.confirmQuickPay(buyPayQuickRes, new BaseCallback<Object>() {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object res) {
                dialogManager.hint("支付成功", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        mSwipeBackHelper.backward();
                    }
                });
            }
        });
    }

    private void requestCode() {
        buyHttpManager.pay(buyPayRes, new BaseCallback<BuyPayCommonRes>() {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(BuyPayCommonRes res) {
                // Replaces the whole confirm object, so any earlier SMS code is dropped and must
                // be entered again before confirm.
                buyPayQuickRes = res.getPayConfirmVo();
                buyPayQuickRes.setDeviceInfo(AppUtil.getPayDevice());
                buyPayQuickRes.setPaymentTerminalInfo(AppUtil.getPayTerminal());
            }
        });
    }

    public static void open(BaseActivity context, String ordersSn) {
        Intent intent = new Intent(context, BuyPayQuickActivity.class);
        intent.putExtra(TAG, ordersSn);
        context.getSwipeBackHelper().forward(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BuyBankCardActivity.getData checks the returned result, and the listener gets the picked
        // card, updating the card view and the pay request as the default card does.
        BuyBankCardActivity.getData(requestCode, resultCode, data, new BankCardActivity.OnBankCardBindActivityListener() {
            @Override
            public void onCardSelect(BankCardChildRes cardRes) {
                cardChildRes = cardRes;
                setCardStatus();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the manager created here is cancelled; buyHttpManager belongs to the base class.
        commonHttpManager.cancel();
    }
}
