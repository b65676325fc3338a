/*
 * Base login screen that reads a phone number and password, checks each with CheckUtil, and passes
 * them to the subclass's login. Register and forgot-password taps go straight to subclass hooks.
 * Subclasses supply the accent color, the confirm background, the user type and the login manager.
 * The stored login for that user type pre-fills the phone field. initEvent relies on initView
 * having found the views and on initData having set loginManager.
 */
package com.welvidor.app.common.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.manager.SoftKeyBoardManager;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.CheckUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.manager.GuideManager;
import com.welvidor.app.common.manager.LoginManager;

/**
 * 登录
 */
public abstract class LoginActivity<M extends LoginManager> extends BaseActivity implements View.OnClickListener {

    private int confirmDrawable;
    private int mainColor;

    protected EditText phoneET;
    protected EditText passwordET;
    private TextView forgetTV;
    private TextView confirmTV;

    protected String phone;
    protected String password;

    protected TitleView titleView;

    /**
     * Set once in initData from getLoginManager and null before that; initEvent dereferences it.
     */
    protected M loginManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        titleView = new TitleView(this).setWhiteTheme(getTitleText());
        // mainColor and confirmDrawable are resource ids read once here and applied to the views
        // in initEvent.
        mainColor = getMainColor();
        confirmDrawable = getConfirmDrawable();

        passwordET = findViewById(R.id.act_login_password);
        phoneET = findViewById(R.id.act_login_phone);
        forgetTV = findViewById(R.id.act_login_forget);
        confirmTV = findViewById(R.id.act_login_confirm);
    }

    protected String getTitleText() {
        return "登录";
    }

    @Override
    protected void initData() {
        loginManager = getLoginManager();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_login_forget).setOnClickListener(this);
        findViewById(R.id.act_login_register).setOnClickListener(this);
        confirmTV.setOnClickListener(this);
        forgetTV.setTextColor(getResources().getColor(mainColor));
        confirmTV.setBackgroundResource(confirmDrawable);
        // Pre-fills the phone field with the name of the stored current login for this subclass's
        // user type, and is skipped when there is none.
        if (loginManager.getLoginInfoManager().getCurrentLogin(getUserType()) != null) {
            phoneET.setText(loginManager.getLoginInfoManager().getCurrentLogin(getUserType()).getName());
        }
        GuideManager.slide(this);
        // Swipe-back is enabled only when AppUtil.api_23() returns true.
        mSwipeBackHelper.setSwipeBackEnable(AppUtil.api_23());
    }

    @Override
    public void onClick(View v) {
        SoftKeyBoardManager.hideSoftKeyboard(this);
        // Both inputs are read and trimmed on every click, including register and forget, so phone
        // and password hold the values from the last tap.
        phone = phoneET.getText().toString().trim();
        password = passwordET.getText().toString().trim();
        if (v.getId() == R.id.act_login_confirm) {
            // The phone is checked before the password, so when both are bad only the phone
            // message shows; either failure returns without calling login.
            if (!CheckUtil.isMobileNO(phone)) {
                ToastUtil.show(this, "手机号码不正确");
                return;
            }
            if (!CheckUtil.isLoginPassword(password)) {
                ToastUtil.show(this, "密码不符合规范");
                return;
            }
            login(phone, password);
        } else if (v.getId() == R.id.act_login_register) {
            register();
        } else if (v.getId() == R.id.act_login_forget) {
            forget();
        }
    }

    protected abstract int getMainColor();

    protected abstract int getConfirmDrawable();

    protected abstract M getLoginManager();

    protected abstract int getUserType();

    protected abstract void login(String phone, String password);

    protected abstract void register();

    protected abstract void forget();
}
