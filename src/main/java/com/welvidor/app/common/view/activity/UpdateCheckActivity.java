/*
 * Base phone-verification step reused for several update flows, chosen by the type passed to open.
 * The get-code tap checks the phone, hands the button to VerificationCodeManager and posts the
 * number to Url.smsCode. The confirm tap checks the format of the phone and the code, then passes
 * both with the type to the subclass's next. The type travels as an int extra keyed by TAG and is
 * read in initView.
 */
package com.welvidor.app.common.view.activity;

import android.content.Context;
import android.content.Intent;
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
 * 验证手机号
 */
public abstract class UpdateCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Doubles as the intent extra key for the type, so open and initView must use the same
     * constant.
     */
    private static final String TAG = "UpdateCheckActivity";

    /**
     * These are values for type; this class never branches on them and only forwards type to next.
     */
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_PASSWORD = 1;
    public static final int TYPE_PASSWORD_RED_PACKAGE = 2;

    protected VerificationCodeManager viewManager;

    private int confirmDrawable;

    protected EditText phoneET;
    protected TextView confirmTV;
    protected EditText codeET;
    private TextView getCodeTV;
    /**
     * Read from the intent; it is -1 when the extra is absent, and that value is still forwarded
     * to next.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_check;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("验证手机号");
        confirmDrawable = getConfirmDrawable();
        confirmTV = findViewById(R.id.act_update_check_confirm);
        getCodeTV = findViewById(R.id.act_update_check_code_get);
        codeET = findViewById(R.id.act_update_check_code);
        phoneET = findViewById(R.id.act_update_check_phone);
        viewManager = new VerificationCodeManager();
        this.type = getIntent().getIntExtra(TAG, -1);
    }

    @Override
    protected void initData() {
        // initGetCode runs here, after initView has found getCodeTV and created viewManager.
        viewManager.initGetCode(getCodeTV);
    }

    @Override
    protected void initEvent() {
        getCodeTV.setOnClickListener(this);
        findViewById(R.id.act_update_check_confirm).setOnClickListener(this);
        findViewById(R.id.act_update_check_code_get).setOnClickListener(this);
        confirmTV.setBackgroundResource(confirmDrawable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewManager.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Sending a code needs only a valid phone. Confirming also needs CheckUtil.isSmsCode to
        // accept the code, and each failure shows a toast and returns before next.
        if (v.getId() == R.id.act_update_check_code_get) {
            String phone = phoneET.getText().toString().trim();
            if (!CheckUtil.isMobileNO(phone)) {
                ToastUtil.show(this, "手机号码不正确");
                return;
            }
            viewManager.clickGetCode(getCodeTV);
            requestCode(phone);
        } else if (v.getId() == R.id.act_update_check_confirm) {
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
            next(phone, code, type);
        }
    }

    private void requestCode(String phone) {
        // Both callbacks are empty, so the outcome of the send is not shown to the user.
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

    /**
     * 获取手机验证码后
     */
    protected abstract void next(String phone, String code, int type);

    /**
     * @param context 上下文
     * @param type TYPE_PHONE 修改手机号
     *             TYPE_PASSWORD 修改登录密码
     *             TYPE_PASSWORD_RED_PACKAGE 修改支付密码
     */
    public static void open(Context context, Class<? extends UpdateCheckActivity> cls, int type) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(TAG, type);
        context.startActivity(intent);
    }
}
