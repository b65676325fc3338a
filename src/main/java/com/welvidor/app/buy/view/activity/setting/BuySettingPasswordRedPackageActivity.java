/*
 * Collects a red-packet password in steps on one entry field and submits it to the server.
 * initEvent builds a step list from the mode extra: two steps for setting (new, confirm) and three
 * for changing (old, new, confirm). setInputState shows one step at a time. next stores the typed
 * value in the current step and advances; after the last step, confirm compares the new and
 * confirmation values and posts them. A mismatch or server failure shows the message and restarts
 * at step 0; callers launch through open or openForResult and read the outcome with getResult.
 */
package com.welvidor.app.buy.view.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.widget.SeparatedEditText;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.event.BuyUpdateSuccessEvent;
import com.welvidor.app.buy.view.activity.update.BuyUpdateCheckActivity;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.UpdateCheckActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置、修改、忘记红包密码
 */
public class BuySettingPasswordRedPackageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * TAG is also the intent extra key that carries the mode.
     */
    public final static String TAG = "BuySettingPasswordRedPackageActivity";
    /**
     * Request code passed by openForResult and matched again in getResult.
     */
    public static final int REQ = 8452;
    /**
     * Mode values for the TAG extra; they pick both the step list built in initEvent and the
     * request that confirm sends.
     */
    public static final int DATA_SET = 0;
    public static final int DATA_UPDATE = 1;//修改

    private TitleView titleView;
    private SeparatedEditText edit;
    private TextView confirmTV;
    private TextView hintTV;
    private TextView errorTV;
    private TextView forgetTV;

    private int type;

    /**
     * Steps in display order; each entry holds its prompt, its button text and the value typed for
     * it.
     */
    private List<BuyPasswordRedPackageBean> beanList;
    /**
     * Current step; next finds its position with indexOf, which matches by identity because the
     * bean class does not override equals.
     */
    private BuyPasswordRedPackageBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_setting_password_red_package;
    }

    @Override
    protected void initView() {
        titleView = new TitleView(this).setWhiteTheme("");
        edit = findViewById(R.id.act_buy_setting_password_red_package_edit);
        confirmTV = findViewById(R.id.act_buy_setting_password_red_package_confirm);
        hintTV = findViewById(R.id.act_buy_setting_password_red_package_hint);
        errorTV = findViewById(R.id.act_buy_setting_password_red_package_error);
        forgetTV = findViewById(R.id.act_buy_setting_password_red_package_forget);
    }

    @Override
    protected void initData() {
        // Defaults to -1 when the extra is absent.
        type = getIntent().getIntExtra(TAG, -1);
    }

    @Override
    protected void initEvent() {
        beanList = new ArrayList<>();
        // confirm later reads values by these fixed positions, so in update mode index 0 is the
        // old password, 1 the new one and 2 the confirmation.
        switch (type) {
            case DATA_SET:
                beanList.add(new BuyPasswordRedPackageBean("请设置支付密码", "下一步"));
                beanList.add(new BuyPasswordRedPackageBean("请确认支付密码", "确定"));
                titleView.setTitle("设置红包密码");
                break;
            case DATA_UPDATE:
                beanList.add(new BuyPasswordRedPackageBean("请输入原密码", "下一步"));
                beanList.add(new BuyPasswordRedPackageBean("请设置支付密码", "下一步"));
                beanList.add(new BuyPasswordRedPackageBean("请确认支付密码", "确定"));
                titleView.setTitle("修改红包密码");
                break;
        }
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing hides the last error, but the field clearing in setInputState does not,
                // since the length is then 0; an error therefore stays visible on the restarted
                // step until the user types.
                if (edit.getText().toString().length() > 0)
                    errorTV.setVisibility(View.INVISIBLE);
            }
        });
        confirmTV.setOnClickListener(this);
        forgetTV.setOnClickListener(this);

        // Starting at step 0 also sets bean, which next relies on.
        setInputState(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == confirmTV.getId()) {
            next();
        } else if (v.getId() == forgetTV.getId()) {
            forget();
        }
    }

    /**
     * 下一步
     */
    private void next() {
        // Input under six characters is ignored without feedback; anything longer is stored as the
        // current step's value.
        if (edit.getText().toString().length() < 6) {//未达到6位，无法点击
            return;
        }
        // Example in update mode: at index 1 the value is stored and step 2 is shown; at index 2,
        // 2 >= 3 - 1 holds, so confirm runs.
        int index = beanList.indexOf(bean);
        beanList.get(index).setValue(edit.getText().toString());

        if (index >= beanList.size() - 1) {
            confirm();
        } else {
            setInputState(++index);
        }
    }

    /**
     * 设置输入状态
     *
     * @param index 索引
     */
    private void setInputState(int index) {
        // Only the field is cleared; values already stored in earlier beans stay until that step
        // is entered again.
        bean = beanList.get(index);
        hintTV.setText(bean.getHint());
        edit.setText("");
        confirmTV.setText(bean.getConfirmHint());

        // The forgot-password link shows only on the old-password step of update mode.
        if (type == DATA_UPDATE && index == 0) {
            forgetTV.setVisibility(View.VISIBLE);
        } else {
            forgetTV.setVisibility(View.GONE);
        }
    }

    /**
     * 提交密码
     */
    private void confirm() {
        // In set mode oldpwd stays empty and is not sent.
        String oldpwd = "";
        String pwd = "";
        String pwd2 = "";
        switch (type) {
            case DATA_SET:
                pwd = beanList.get(0).getValue();
                pwd2 = beanList.get(1).getValue();
                break;
            case DATA_UPDATE:
                oldpwd = beanList.get(0).getValue();
                pwd = beanList.get(1).getValue();
                pwd2 = beanList.get(2).getValue();
                break;
        }

        // On a mismatch, setError restarts from step 0, so every value must be typed again and
        // overwrites the stored one.
        if (!pwd.equals(pwd2)) {
            setError("两次密码不一致");
        } else {
            switch (type) {
                case DATA_SET:
                    requestSetPassword(pwd, pwd2);
                    break;
                case DATA_UPDATE:
                    requestUpdatePassword(oldpwd, pwd, pwd2);
                    break;
            }
        }
    }

    /**
     * 设置密码
     *
     * @param pwd  密码
     * @param pwd2 确认密码
     */
    private void requestSetPassword(String pwd, String pwd2) {
        // tag(this) lets onDestroy cancel the call; on success this flow posts
        // BuyUpdateSuccessEvent on the default EventBus and sets RESULT_OK before finishing.
        OkGo.<Object>post(Url.buyRedPackagePasswordSet())
                .tag(this)
                .params("password", pwd)
                .params("confirmPassword", pwd2)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String message) {
                        setError(message);
                    }

                    @Override
                    protected void onSuccess(Object res) {
                        ToastUtil.show("设置成功");
                        EventBus.getDefault().post(new BuyUpdateSuccessEvent());
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * 修改密码
     *
     * @param oldpwd 原密码
     * @param pwd    支付密码
     * @param pwd2   确认密码
     */
    private void requestUpdatePassword(String oldpwd, String pwd, String pwd2) {
        // The old password goes as oldPwd alongside the new pair; success shows a toast and closes
        // the screen.
        OkGo.<Object>post(Url.buyRedPackagePasswordUpdate())
                .tag(this)
                .params("oldPwd", oldpwd)
                .params("password", pwd)
                .params("confirmPassword", pwd2)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String message) {
                        setError(message);
                    }

                    @Override
                    protected void onSuccess(Object res) {
                        ToastUtil.show("修改成功");
                        finish();
                    }
                });
    }

    /**
     * 显示错误提示
     *
     * @param msg 错误提示
     */
    private void setError(String msg) {
        // Both server failures and mismatches land here, so the message appears above a cleared
        // field back at step 0.
        errorTV.setVisibility(View.VISIBLE);
        errorTV.setText(msg);
        setInputState(0);
    }


    /**
     * 设置
     *
     * @param context 上下文
     */
    public static void open(Context context, int type) {
        // Plain start with no result; use openForResult when the caller needs getResult.
        Intent intent = new Intent(context, BuySettingPasswordRedPackageActivity.class);
        intent.putExtra(TAG, type);
        context.startActivity(intent);
    }

    /**
     * 设置
     *
     * @param activity 上下文
     * @param type     类型
     */
    public static void openForResult(Activity activity, int type) {
        Intent intent = new Intent(activity, BuySettingPasswordRedPackageActivity.class);
        intent.putExtra(TAG, type);
        activity.startActivityForResult(intent, REQ);
    }

    /**
     * 节结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果
     * @return True为请求成功，False失败
     */
    public static boolean getResult(int requestCode, int resultCode) {
        // True only for REQ with RESULT_OK; RESULT_OK is set only in the set-password success
        // path.
        return requestCode == REQ && resultCode == RESULT_OK;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight request tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * 忘记密码
     */
    private void forget() {
        //进入忘记密码
        UpdateCheckActivity.open(this, BuyUpdateCheckActivity.class, UpdateCheckActivity.TYPE_PASSWORD_RED_PACKAGE);
        // Opens the verification screen for the red-packet password type, then calls backward on
        // the swipe-back helper from BaseActivity.
        mSwipeBackHelper.backward();
    }

    /**
     * 支付密码bean
     */
    private class BuyPasswordRedPackageBean {
        /**
         * hint is the prompt, confirmHint the button text, and value stays null until next stores
         * the entry.
         */
        private String hint;
        private String confirmHint;
        private String value;

        public BuyPasswordRedPackageBean(String hint, String confirmHint) {
            this.hint = hint;
            this.confirmHint = confirmHint;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getConfirmHint() {
            return confirmHint;
        }

        public void setConfirmHint(String confirmHint) {
            this.confirmHint = confirmHint;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
