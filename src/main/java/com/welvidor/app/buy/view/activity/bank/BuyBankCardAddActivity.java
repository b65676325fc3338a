/*
 * Buy-side configuration of the shared card-adding screen, taking its theme color, dialog manager,
 * check and confirm endpoints, and drawables from the buy module. open passes the BankInfoRes
 * keyed by BankCardAddActivity's simple name and forwards without a request code.
 */
package com.welvidor.app.buy.view.activity.bank;

import android.content.Context;
import android.content.Intent;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.common.data.res.bank.BankInfoRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.bank.BankCardAddActivity;

public class BuyBankCardAddActivity extends BankCardAddActivity {

    @Override
    protected int getMainColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.col_buy_main;
    }

    @Override
    protected DialogManager getDialogManager() {
        return Buy.getDialogManager(this);
    }

    @Override
    protected String getCheckUrl() {
        return Url.buyBankCardCheck();
    }

    @Override
    protected String getConfirmUrl() {
        return Url.buyBankCardConfirm();
    }

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_confirm_background;
    }

    @Override
    protected int getRadioDrawable() {
        return R.drawable.select_buy_radio;
    }

    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, BankInfoRes res) {
        Intent intent = new Intent(context, BuyBankCardAddActivity.class);
        intent.putExtra(BankCardAddActivity.class.getSimpleName(), res);
        swipeBackHelper.forward(intent);
    }
}
