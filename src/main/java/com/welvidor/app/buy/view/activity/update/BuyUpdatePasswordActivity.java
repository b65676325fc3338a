/*
 * Final step of a password change for an SMS-verified user. open() puts the user name and SMS code
 * into the intent, and initData() copies them into a bean. finish() then posts them together with
 * the new password and its confirmation, tagging the request with this activity. On success it
 * shows a message, posts an exit event and clears the account info, buy token and saved login. It
 * then returns to the main screen, so the user has to log in again with the new password.
 */
package com.welvidor.app.buy.view.activity.update;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.common.view.activity.UpdatePasswordActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码
 */
public class BuyUpdatePasswordActivity extends UpdatePasswordActivity implements View.OnClickListener {

    /**
     * Key for the SMS code extra, paired with NAME for the user name; open() writes both and
     * initData() reads both.
     */
    public static final String TAG = "StoreUpdatePasswordActivity";

    public static final String NAME = "NAME";

    /**
     * Filled in initData() from the intent; finish() reads the user name and code from it when it
     * builds the request.
     */
    private BuyUpdatePasswordBean bean;

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_buy_confirm_background;
    }

    @Override
    protected void finish(String password, String confirmPassword) {
        // The form field for the code is spelled "smscode" here, while the checking step sends
        // "smsCode".
        OkGo.<Object>post(Url.buyUpdatePassword())
                .params("userName", bean.getUserName())
                .params("smscode", bean.getSmsCode())
                .params("password", password)
                .params("confirmPassword", confirmPassword)
                .tag(this)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object t) {
                        ToastUtil.show("修改成功");
                        // The exit event goes out before the stored credentials are cleared and
                        // the main screen starts. Any later request therefore runs with no buy
                        // token.
                        EventBus.getDefault().post(new BaseExitEvent());
                        Buy.setLoginInfo(null);
                        Common.setBuyToken(null, null);
                        // Clears the stored current login for index 0 through LoginInfoManager.
                        new LoginInfoManager(context).clearCurrentLogin(0);
                        Common.startMain(BuyUpdatePasswordActivity.this);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending update request, so its success path cannot run after this screen is
        // gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData(); a missing extra leaves that field null, and it is sent as
        // null.
        bean = new BuyUpdatePasswordBean();
        bean.setUserName(getIntent().getStringExtra(NAME));
        bean.setSmsCode(getIntent().getStringExtra(TAG));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        Common.isTest();
    }

    /**
     * Forwards through the given swipe-back helper; the code goes under TAG and the name under
     * NAME.
     */
    public static void open(Context context, BGASwipeBackHelper helper, String name, String code) {
        Intent intent = new Intent(context, BuyUpdatePasswordActivity.class);
        intent.putExtra(TAG, code);
        intent.putExtra(NAME, name);
        helper.forward(intent);
    }

    /**
     * Inner non-static holder for the request values; only userName and smsCode are set in this
     * activity.
     */
    private class BuyUpdatePasswordBean extends BaseBean {

        private String userName;
        private String smsCode;
        private String password;
        private String confirmPassword;

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getConfirmPassword() {
            return confirmPassword;
        }

        public void setConfirmPassword(String confirmPassword) {
            this.confirmPassword = confirmPassword;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getSmsCode() {
            return smsCode;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }

    }

}
