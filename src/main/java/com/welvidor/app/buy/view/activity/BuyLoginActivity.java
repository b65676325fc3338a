/*
 * Login screen that fills in the shared login screen with buy-side colours, a BuyLoginManager and
 * navigation, and hands account and password to that manager. Forgotten password opens the
 * update-check screen in password mode, and register opens registration.
 */
package com.welvidor.app.buy.view.activity;

import com.welvidor.app.buy.R;
import com.welvidor.app.buy.event.BuyLoginSuccessEvent;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.update.BuyUpdateCheckActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.view.activity.LoginActivity;
import com.welvidor.app.common.view.activity.UpdateCheckActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登陆
 */
public class BuyLoginActivity extends LoginActivity<BuyLoginManager> {
    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_buy_confirm_background;
    }

    @Override
    protected int getMainColor() {
        return R.color.col_buy_main;
    }

    @Override
    protected BuyLoginManager getLoginManager() {
        return new BuyLoginManager(this, this);
    }

    @Override
    protected void forget() {
        UpdateCheckActivity.open(this, BuyUpdateCheckActivity.class, UpdateCheckActivity.TYPE_PASSWORD);
    }

    @Override
    protected void register() {
        start(BuyRegisterActivity.class);
    }

    @Override
    protected void login(String account, String password) {
        loginManager.login(account, password);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        Common.isTest();
    }

    /**
     * Because the subscription is sticky, a success event posted before this screen subscribed is
     * still delivered. It then closes the login screen on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void over(BuyLoginSuccessEvent event) {
        this.mSwipeBackHelper.backward();
    }

    @Override
    protected int getUserType() {
        return 0;
    }
}
