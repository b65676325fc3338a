/*
 * Collects an account holder's name, identity code and mobile number, submits them through
 * buyHttpManager.addBankAccount, and on success hands the returned bank info to the card-adding
 * screen. The base activity drives getLayoutId, initView, initData and initEvent. onClick copies
 * the three fields into the single BankInfoRes made in initData, and requestData sends it.
 */
package com.welvidor.app.buy.view.activity.bank;

import android.view.View;
import android.widget.EditText;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.bank.BankInfoRes;

public class BuyBankAccountAddActivity extends BuyBaseActivity implements View.OnClickListener {

    private EditText nameET;
    private EditText numberET;
    private EditText phoneET;

    /**
     * One request object reused across taps; each confirm overwrites its three fields before
     * sending.
     */
    private BankInfoRes res;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_bank_account_add;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("完善信息");
        nameET = (EditText) findViewById(R.id.act_bank_account_add_name);
        numberET = (EditText) findViewById(R.id.act_bank_account_add_number);
        phoneET = (EditText) findViewById(R.id.act_bank_account_add_phone);
    }

    @Override
    protected void initData() {
        res = new BankInfoRes();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_buy_bank_account_add_confirm).setOnClickListener(this);
    }

    private void requestData() {
        buyHttpManager.addBankAccount(res, new DialogCallback<BankInfoRes>(this) {
            @Override
            protected void onFail(String message) {
                ToastUtil.show(message);
            }

            @Override
            protected void onSuccess(BankInfoRes res) {
                BuyBankCardAddActivity.open(context, mSwipeBackHelper, res);
                // Finishing removes this form, so going back from the card screen skips it.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        res.setBankAccountName(nameET.getText().toString().trim());
        res.setIdentityCode(numberET.getText().toString().trim());
        res.setMobileNo(phoneET.getText().toString().trim());
        // isAccountAdd decides whether the form can be sent; when it returns false, no request is
        // made and nothing else happens.
        if (res.isAccountAdd()) requestData();
    }
}
