/*
 * Base sign-up screen with a phone, an SMS code, a password entered twice and an agreement
 * checkbox that gates the confirm button. The get-code tap asks RegisterBean to accept the phone;
 * only then does VerificationCodeManager handle the button and an SMS request get posted to
 * Url.smsCode. The confirm tap gives all four trimmed fields to bean.register, and a true result
 * passes the phone and the confirm-password text to the subclass's requestRegister. The two text
 * links open help pages in HelpDetailActivity. Requests are tagged with the activity and cancelled
 * by that tag in onDestroy.
 */
package com.welvidor.app.common.view.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.manager.SoftKeyBoardManager;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.RegisterBean;
import com.welvidor.app.common.data.res.HelpRes;
import com.welvidor.app.common.manager.VerificationCodeManager;
import com.welvidor.app.common.view.activity.help.HelpDetailActivity;

/**
 * 注册
 */
public abstract class RegisterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private CheckBox agreementCB;
    private TextView agreementTV;
    private TextView privacyTV;

    protected EditText phoneET;
    protected EditText passwordET;
    protected EditText confirmPasswordET;
    protected EditText codeET;
    private TextView getCodeTV;
    private TextView confirmTV;

    private int mainColor;
    private int confirmDrawable;
    private int checkDrawable;

    /**
     * Handles the get-code button: initGetCode sets it up in initEvent, clickGetCode triggers it
     * on a tap, and onDestroy releases it.
     */
    private VerificationCodeManager viewManager;

    /**
     * Checks the inputs and supplies the user name that requestCode sends; it is created in
     * initView.
     */
    protected RegisterBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("账号注册");
        mainColor = getMainColor();
        confirmDrawable = getConfirmDrawable();
        checkDrawable = getCheckDrawable();

        agreementTV = findViewById(R.id.act_register_agreement);
        privacyTV = findViewById(R.id.act_register_privacy);
        agreementCB = findViewById(R.id.act_register_agreement_box);
        phoneET = findViewById(R.id.act_register_phone);
        passwordET = findViewById(R.id.act_register_password);
        confirmPasswordET = findViewById(R.id.act_register_password_again);
        codeET = findViewById(R.id.act_register_code);
        getCodeTV = findViewById(R.id.act_register_code_get);
        confirmTV = findViewById(R.id.act_register_confirm);
        viewManager = new VerificationCodeManager();
        bean = new RegisterBean();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        agreementTV.setTextColor(getResources().getColor(mainColor));
        privacyTV.setTextColor(getResources().getColor(mainColor));
        confirmTV.setBackgroundResource(confirmDrawable);
        agreementCB.setBackgroundResource(checkDrawable);
        agreementCB.setOnCheckedChangeListener(this);
        getCodeTV.setOnClickListener(this);
        confirmTV.setOnClickListener(this);
        viewManager.initGetCode(getCodeTV);
        // The box starts unchecked. setChecked fires onCheckedChanged only on a change, so the
        // disabled confirm is applied directly too.
        agreementCB.setChecked(false);
        onCheckedChanged(agreementCB, agreementCB.isChecked());
        agreementTV.setOnClickListener(this);
        privacyTV.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the confirm button gets the subclass's drawable and white text; when
        // unchecked, it gets the grey shape and grey text. Either way its enabled state follows
        // the box, so confirm clicks only arrive while the agreement is ticked.
        if (isChecked) {
            confirmTV.setBackgroundResource(confirmDrawable);
            confirmTV.setTextColor(getResources().getColor(R.color.white));
        } else {
            confirmTV.setBackgroundResource(R.drawable.shape_register_background);
            confirmTV.setTextColor(Color.parseColor("#87879D"));
        }
        confirmTV.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_register_code_get) {
            SoftKeyBoardManager.hideSoftKeyboard(this);
            // bean.getCode decides whether the phone is acceptable, and only a true result leads
            // to clickGetCode and the request, so a rejected phone sends nothing.
            if (bean.getCode(this, phoneET.getText().toString().trim())) {
                viewManager.clickGetCode(getCodeTV);
                requestCode();
            }
        } else if (v.getId() == R.id.act_register_confirm) {
            SoftKeyBoardManager.hideSoftKeyboard(this);
            String phone = phoneET.getText().toString().trim();
            String confirmPassword = confirmPasswordET.getText().toString().trim();
            // Only a true return from bean.register leads to requestRegister, which receives the
            // confirm-password text rather than the first password field.
            if (bean.register(this, phone
                    , codeET.getText().toString().trim()
                    , passwordET.getText().toString().trim()
                    , confirmPassword)) {
                requestRegister(phone, confirmPassword);
            }
        } else if (v.getId() == agreementTV.getId()) {
            HelpRes res = new HelpRes();
            res.setQuestion("《用户协议》");
            res.setId("12");
            HelpDetailActivity.open(this, res);
        } else if (v.getId() == privacyTV.getId()) {
            HelpRes res = new HelpRes();
            res.setQuestion("《隐私政策》");
            res.setId("14");
            HelpDetailActivity.open(this, res);
        }
    }

    protected abstract void requestRegister(String phone, String confirmPassword);

    /**
     * 发送验证码
     */
    private void requestCode() {
        // The user name posted comes from bean, not directly from the phone field. A failure shows
        // the returned message as a toast, and a success does nothing further here.
        OkGo.<String>post(Url.smsCode())
                .tag(this)
                .params("userName", bean.getUserName())
                .execute(new BaseCallback<String>() {
                    @Override
                    protected void onFail(String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    protected void onSuccess(String s) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewManager.onDestroy();
        // Cancels any request still pending that was tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    protected abstract int getMainColor();

    protected abstract int getConfirmDrawable();

    protected abstract int getCheckDrawable();
}
