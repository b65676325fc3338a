/*
 * Gives the shared add-bank-card screen its sales colour, drawables, check and confirm endpoints
 * and dialog manager. open passes the BankInfoRes under the BankCardAddActivity extra key.
 * initEvent pre-fills the card number after the base setup has run.
 */
package com.welvidor.app.sale.view.activity.bank;

import android.content.Context;
import android.content.Intent;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.common.data.res.bank.BankInfoRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.bank.BankCardAddActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;

public class SaleBankCardAddActivity extends BankCardAddActivity {

    @Override
    protected int getMainColor() {
        return R.color.col_sale_main;
    }

    @Override
    protected String getCheckUrl() {
        return Url.saleBankCardCheck();
    }

    @Override
    protected String getConfirmUrl() {
        return Url.saleBankCardConfirm();
    }

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_confirm_background;
    }

    @Override
    protected int getRadioDrawable() {
        return R.drawable.select_sale_radio;
    }

    @Override
    protected DialogManager getDialogManager() {
        return Sale.getDialogManager(this);
    }

    public static void open(Context context, BGASwipeBackHelper swipeBackHelper,BankInfoRes data) {
        Intent intent = new Intent(context, SaleBankCardAddActivity.class);
        intent.putExtra("BankCardAddActivity", data);
        // Unlike SaleBankCardActivity.open, this forwards without a request code.
        swipeBackHelper.forward(intent);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Called after super.initEvent, so the number field starts with the bank account number
        // held in the login info's promoter merchant extension.
        numberET.setText(Sale.getLoginInfo().getPromoterInfo().getMerchantExtend().getBankAccountNumber());
    }
}
