/*
 * Fits the generic LoginActivity to the sale side. It supplies the confirm drawable, main colour,
 * user type 2, title and a SaleLoginManager, and login hands account and password to that manager.
 * Forgot-password opens the update-check screen in password mode, and register opens
 * SaleRegisterActivity. initEvent adds a help button to the title bar and shows the login hint
 * view.
 */
package com.welvidor.app.sale.view.activity;

import android.view.View;

import com.welvidor.app.common.Common;
import com.welvidor.app.common.view.activity.LoginActivity;
import com.welvidor.app.common.view.activity.UpdateCheckActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.manager.SaleLoginManager;
import com.welvidor.app.sale.view.activity.update.SaleUpdateCheckActivity;

public class SaleLoginActivity extends LoginActivity<SaleLoginManager> {

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_sale_confirm_background;
    }

    @Override
    protected int getMainColor() {
        return R.color.col_sale_main;
    }

    @Override
    protected int getUserType() {
        // User type 2 is the value this login passes to the base login screen to mark the sale
        // side.
        return 2;
    }

    @Override
    protected SaleLoginManager getLoginManager() {
        return new SaleLoginManager(this, this);
    }

    @Override
    protected String getTitleText() {
        return "推推登录";
    }

    @Override
    protected void forget() {
        UpdateCheckActivity.open(this, SaleUpdateCheckActivity.class, UpdateCheckActivity.TYPE_PASSWORD);
    }

    @Override
    protected void register() {
        start(SaleRegisterActivity.class);
    }

    @Override
    protected void login(String account, String password) {
        loginManager.login(account, password);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        Common.isTest();
        titleView.addRightBtn(R.mipmap.img_question_mark_gray_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question-mark button shows the dialog manager's redPackage dialog with
                // argument 3.
                Sale.getDialogManager(activity).redPackage(3);
            }
        });
        findViewById(R.id.act_login_hint).setVisibility(View.VISIBLE);
    }
}
