/*
 * Menu screen with two routes for an existing red-packet password. The update option opens
 * BuySettingPasswordRedPackageActivity in DATA_UPDATE mode, and the forget option opens the
 * verification screen for the red-packet password type. Neither route asks for a result, and this
 * screen does not finish when it starts them.
 */
package com.welvidor.app.buy.view.activity.setting;

import android.view.View;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.activity.update.BuyUpdateCheckActivity;
import com.welvidor.app.common.view.activity.UpdateCheckActivity;

/**
 * 修改、忘记密码
 */
public class BuySettingPasswordRedPackageSelectActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_setting_password_red_package_select;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("修改红包密码");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        // Listeners are attached by view id, and onClick compares the same ids to choose the
        // route.
        findViewById(R.id.act_buy_setting_red_package_password_select_update).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_red_package_password_select_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_buy_setting_red_package_password_select_update) {//跳转到修改密码
            BuySettingPasswordRedPackageActivity.open(this, BuySettingPasswordRedPackageActivity.DATA_UPDATE);
        } else if (v.getId() == R.id.act_buy_setting_red_package_password_select_forget) {//跳转到忘记密码
            UpdateCheckActivity.open(this, BuyUpdateCheckActivity.class, UpdateCheckActivity.TYPE_PASSWORD_RED_PACKAGE);
        }
    }
}
