/*
 * Plugs sales endpoints into the shared bank card list: list and delete URLs, the sales dialog
 * manager and a limit of one card. open starts the screen through the swipe-back helper with a
 * boolean extra, and adding a card opens SaleBankCardAddActivity with the user info read from res.
 */
package com.welvidor.app.sale.view.activity.bank;

import android.content.Context;
import android.content.Intent;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.bank.BankCardActivity;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;

public class SaleBankCardActivity extends BankCardActivity {
    public static void open(Context context, BGASwipeBackHelper swipeBackHelper) {
        Intent intent = new Intent(context, SaleBankCardActivity.class);
        intent.putExtra("BankCardActivity", true);
        // request code for the bank card result
        swipeBackHelper.forward(intent, 8284);
    }

    @Override
    protected String getUrl() {
        return Url.saleBankCardList();
    }

    @Override
    protected String getUrlDefault() {
        // No default-card endpoint is given, so null is returned instead of a URL.
        return null;
    }

    @Override
    protected String getUrlDelete() {
        return Url.saleBankCardDelete();
    }

    @Override
    protected DialogManager getDialogManager() {
        return Sale.getDialogManager(this);
    }

    @Override
    protected void addBankCard() {
        SaleBankCardAddActivity.open(this, mSwipeBackHelper,res.getUserInfo());
    }

    @Override
    protected void addAccount() {
        // Adding any other account type only shows an error toast.
        ToastUtil.show("账户异常");
    }

    @Override
    protected int getMaxCount() {
        return 1;
    }
}
