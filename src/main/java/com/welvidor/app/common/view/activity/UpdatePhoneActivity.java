/*
 * Base phone-change screen where a new number and its SMS code are entered, checked for format,
 * and passed to the subclass's finish(phone, code). The get-code tap validates the number, lets
 * VerificationCodeManager update the button, then posts the number to Url.smsCode. viewManager is
 * created in initView, set up in initData and released in onDestroy.
 */
package com.welvidor.app.common.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.CheckUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.manager.VerificationCodeManager;

/**
 * 修改手机号
 */
public abstract class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {

    private VerificationCodeManager viewManager;

    private int confirmDrawable;

    protected EditText phoneET;
    protected TextView confirmTV;
    protected EditText codeET;
    private TextView getCodeTV;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("验证手机号");
        confirmDrawable = getConfirmDrawable();
        confirmTV = findViewById(R.id.act_update_phone_confirm);
        getCodeTV = findViewById(R.id.act_update_phone_code_get);
        codeET = findViewById(R.id.act_update_phone_code);
        phoneET = findViewById(R.id.act_update_phone_phone);
        viewManager = new VerificationCodeManager();
    }

    @Override
    protected void initData() {
        viewManager.initGetCode(getCodeTV);
    }

    @Override
    protected void initEvent() {
        getCodeTV.setOnClickListener(this);
        findViewById(R.id.act_update_phone_confirm).setOnClickListener(this);
        findViewById(R.id.act_update_phone_code_get).setOnClickListener(this);
        confirmTV.setBackgroundResource(confirmDrawable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewManager.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A bad number returns before clickGetCode, so the button is left untouched and nothing is
        // sent.
        if (v.getId() == R.id.act_update_phone_code_get) {
            String phone = phoneET.getText().toString().trim();
            if (!CheckUtil.isMobileNO(phone)) {
                ToastUtil.show(this, "手机号码不正确");
                return;
            }
            viewManager.clickGetCode(getCodeTV);
            requestCode(phone);
        } else if (v.getId() == R.id.act_update_phone_confirm) {
            // The number is read and checked again on confirm because it may have been edited
            // after the code was requested; the code must also pass CheckUtil.isSmsCode.
            String phone = phoneET.getText().toString().trim();
            String code = codeET.getText().toString().trim();
            if (!CheckUtil.isMobileNO(phone)) {
                ToastUtil.show(this, "手机号码不正确");
                return;
            }
            if (!CheckUtil.isSmsCode(code)) {
                ToastUtil.show(this, "验证码不正确");
                return;
            }
            // This finish is an abstract two-string overload, not Activity.finish(), so closing
            // the screen is left to the subclass.
            finish(phone, code);
        }
    }

    private void requestCode(String phone) {
        // The request is tagged with the activity, and both callbacks are empty, so the result of
        // the send is not reported here.
        OkGo.<String>post(Url.smsCode())
                .tag(this)
                .params("userName", phone)
                .execute(new BaseCallback<String>() {

                    @Override
                    protected void onFail(String message) {

                    }

                    @Override
                    protected void onSuccess(String s) {

                    }
                });
    }

    protected abstract int getConfirmDrawable();

    protected abstract void finish(String phone, String code);
}
