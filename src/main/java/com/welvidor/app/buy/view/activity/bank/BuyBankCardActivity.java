/*
 * Buy-side variant of the shared bank card list. It supplies the buy endpoints for listing,
 * deleting and setting the default card, plus the buy dialog manager. Adding a card leads to
 * BuyBankCardAddActivity with the current user info, and adding an account leads to
 * BuyBankAccountAddActivity.
 */
package com.welvidor.app.buy.view.activity.bank;

import android.content.Context;
import android.content.Intent;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.bank.BankCardActivity;

public class BuyBankCardActivity extends BankCardActivity {

    public static void open(Context context, BGASwipeBackHelper swipeBackHelper) {
        Intent intent = new Intent(context, BuyBankCardActivity.class);
        // The boolean extra is keyed by BankCardActivity's simple name, and 8284 is the request
        // code the screen is forwarded with.
        intent.putExtra(BankCardActivity.class.getSimpleName(), true);
        swipeBackHelper.forward(intent, 8284);
    }

    @Override
    protected DialogManager getDialogManager() {
        return Buy.getDialogManager(this);
    }

    @Override
    protected String getUrl() {
        return Url.buyBankCardList();
    }

    @Override
    protected String getUrlDelete() {
        return Url.buyBankCardDelete();
    }

    @Override
    protected String getUrlDefault() {
        return Url.buyBankCardDefaultSet();
    }

    @Override
    protected void addBankCard() {
        // Uses the user info from the inherited res, so the card screen starts with the holder
        // already known.
        BuyBankCardAddActivity.open(this, mSwipeBackHelper, res.getUserInfo());
    }

    @Override
    protected void addAccount() {
        start(BuyBankAccountAddActivity.class);
    }
}
