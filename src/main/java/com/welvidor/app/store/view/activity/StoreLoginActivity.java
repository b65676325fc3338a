/*
 * Configures the shared login screen for merchants: store drawables and colors, a
 * StoreLoginManager that performs the login, and navigation to password reset and registration.
 * The title is a merchant login label and the user type is 1.
 */
package com.welvidor.app.store.view.activity;

import android.view.View;

import com.lzy.okgo.OkGo;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.view.activity.LoginActivity;
import com.welvidor.app.common.view.activity.UpdateCheckActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.manager.StoreLoginManager;

public class StoreLoginActivity extends LoginActivity<StoreLoginManager> implements View.OnClickListener {

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_store_confirm_background;
    }

    @Override
    protected int getMainColor() {
        return R.color.col_store_main;
    }

    @Override
    protected StoreLoginManager getLoginManager() {
        // A new manager is built each time the base class calls this, with the activity passed in
        // both constructor arguments.
        return new StoreLoginManager(this, this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        Common.isTest();
    }

    @Override
    protected void forget() {
        // Opens StoreUpdateCheckActivity in password mode to reset the password.
        UpdateCheckActivity.open(this, StoreUpdateCheckActivity.class, UpdateCheckActivity.TYPE_PASSWORD);
    }

    @Override
    protected void register() {
        start(StoreRegisterActivity.class);
    }

    @Override
    public void login(String account, String pwd) {
        // Delegates the entered credentials to the store login manager.
        loginManager.login(account, pwd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity so they do not call back after it is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected String getTitleText() {
        return "商户登录";
    }

    @Override
    protected int getUserType() {
        return 1;
    }
}
