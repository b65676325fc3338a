/*
 * Withdrawal screen for a sale account. It shows the balance passed by open and lets the user pick
 * or load a bank card and enter an amount. The amount is then submitted after a confirmation
 * dialog. How the card is chosen depends on the promoter's company type. Type 0 fetches the
 * default card and allows choosing another through the bank card screen, whose result returns in
 * onActivityResult. Type 1 uses the account's own bank number and hides card selection.
 * saleWithdrawRes gathers device and terminal info and is checked by its confirm method before it
 * is sent.
 */
package com.welvidor.app.sale.view.activity.withdraw;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.PriceUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.bank.BankCardChildRes;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.part.filter.MoneyValueFilter;
import com.welvidor.app.common.view.activity.bank.BankCardActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;
import com.welvidor.app.sale.data.res.SaleWithdrawRes;
import com.welvidor.app.sale.event.SaleIncomeListUpdateEvent;
import com.welvidor.app.sale.view.activity.bank.SaleBankCardActivity;
import com.welvidor.app.sale.view.base.SaleBaseActivity;

import org.greenrobot.eventbus.EventBus;

public class SaleWithdrawActivity extends SaleBaseActivity implements View.OnClickListener {
    protected static final String TAG = "SaleWithdrawActivity";

    private EditText moneyET;
    private TextView selectTV;
    private TextView cardNameTV;
    private TextView cardNumberTV;
    private View selectV;
    /**
     * Raw balance string from the intent; null or empty shows "-" and hides the unit.
     */
    private String balance;
    private View cardV;
    private TextView balanceTV;
    private TextView unitTV;
    /**
     * Request object reused for every submit; device and terminal info are set once in initEvent.
     */
    private SaleWithdrawRes saleWithdrawRes;
    private DialogManager dialogManager;
    /**
     * Card to withdraw to; stays null until a default card, the account's number or a chosen card
     * fills it.
     */
    private BankCardChildRes cardChildRes;
    private CommonHttpManager commonHttpManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_withdraw;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("提现");
        selectV = findViewById(R.id.act_buy_pay_quick_card_select);
        cardV = findViewById(R.id.act_buy_pay_quick_card);
        selectTV = findViewById(R.id.ada_bank_card_bind_add_txt);
        cardNameTV = findViewById(R.id.ada_bank_card_bind_name);
        cardNumberTV = findViewById(R.id.ada_bank_card_bind_number);
        moneyET = findViewById(R.id.act_buy_pay_quick_code);
        balanceTV = findViewById(R.id.act_sale_withdraw_balance);
        unitTV = findViewById(R.id.act_sale_withdraw_balance_unit);
    }

    @Override
    protected void initData() {
        saleWithdrawRes = new SaleWithdrawRes();
        balance = getIntent().getStringExtra(TAG);
        commonHttpManager = new CommonHttpManager();
        dialogManager = Sale.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        saleWithdrawRes.setDeviceInfo(AppUtil.getPayDevice());
        saleWithdrawRes.setPaymentTerminalInfo(AppUtil.getPayTerminal());
        selectV.setOnClickListener(this);
        cardV.setOnClickListener(this);
        balanceTV.setText(TextUtils.isEmpty(balance) ? "-" : PriceUtil.format2(balance));
        unitTV.setVisibility(TextUtils.isEmpty(balance) ? View.GONE : View.VISIBLE);
        // MoneyValueFilter is applied to every keystroke in the amount field.
        moneyET.setFilters(new InputFilter[]{new MoneyValueFilter()});
        findViewById(R.id.act_buy_pay_quick_confirm).setOnClickListener(this);
        // Starts in the "choose card" state until a card is known.
        setAddStatus();

        // Any company type other than 0 or 1 leaves the add state with no card.
        switch (Sale.getLoginInfo().getPromoterInfo().getMerchantExtend().getCompanyType()) {
            case 0:
                requestDefault();
                break;
            case 1:
                // Type 1 gets a card built from the account's bank number alone, with no bank
                // name. Both card views are hidden, so it is never shown or changed.
                cardChildRes = new BankCardChildRes();
                cardChildRes.setBankAccountNumber(Sale.getInfo().getBankAccountNumber());
                setEmptyStatus();
                break;
        }
    }

    private void requestDefault() {
        commonHttpManager.getDefaultBankCard(Url.saleBankCardDefaultGet(), new DialogCallback<BankCardChildRes>(this) {
            @Override
            protected void onSuccess(BankCardChildRes s) {
                // A reply with no pid counts as "no default card", leaving the add state in place.
                if (s != null && !TextUtils.isEmpty(s.getPid())) {
                    cardChildRes = s;
                    setCardStatus();
                }
            }

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void setAddStatus() {
        selectTV.setText("选择银行卡");
        selectV.setVisibility(View.VISIBLE);
        cardV.setVisibility(View.INVISIBLE);
    }

    /**
     * INVISIBLE, unlike GONE in setEmptyStatus, keeps the hidden view's space in the layout.
     */
    private void setCardStatus() {
        selectV.setVisibility(View.INVISIBLE);
        cardV.setVisibility(View.VISIBLE);
        if (cardChildRes != null) {
            cardNameTV.setText(cardChildRes.getBankName());
            cardNumberTV.setText(cardChildRes.getBankAccountNumber());
        }
    }

    private void setEmptyStatus() {
        selectV.setVisibility(View.GONE);
        cardV.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_buy_pay_quick_confirm) {
            // confirm decides whether to go ahead from the current card and the trimmed amount.
            // The dialog and the request only follow when it returns true.
            if (saleWithdrawRes.confirm(cardChildRes, moneyET.getText().toString().trim())) {
                dialogManager.confirm("是否确认提现到当前绑定的银行卡账号？",
                        new ConfirmDialog.OnConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                requestConfirm();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        } else {
            // Both the select view and the card view end up here, opening the bank card chooser.
            SaleBankCardActivity.open(this, mSwipeBackHelper);
        }
    }

    private void requestConfirm() {
        // Sends saleWithdrawRes as left by the confirm call in onClick, through the inherited
        // saleHttpManager.
        saleHttpManager.confirmWithdrawal(saleWithdrawRes, new DialogCallback<Object>(context) {
            @Override
            protected void onSuccess(Object s) {
                dialogManager.hint("提现成功", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Goes back and posts the event only when the success hint is dismissed,
                        // so income lists subscribed to it can reload.
                        mSwipeBackHelper.backward();
                        EventBus.getDefault().post(new SaleIncomeListUpdateEvent());
                    }
                });

            }

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    public static void open(BaseActivity activity, String balance) {
        Intent intent = new Intent(activity, SaleWithdrawActivity.class);
        intent.putExtra(TAG, balance);
        activity.getSwipeBackHelper().forward(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen card is passed on only if SaleBankCardActivity.getData calls onCardSelect for
        // this result.
        SaleBankCardActivity.getData(requestCode, resultCode, data, new BankCardActivity.OnBankCardBindActivityListener() {
            @Override
            public void onCardSelect(BankCardChildRes card) {
                cardChildRes = card;
                setCardStatus();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests made through commonHttpManager, such as the default-card lookup.
        commonHttpManager.cancel();
    }

    private void requestCode() {

    }
}
