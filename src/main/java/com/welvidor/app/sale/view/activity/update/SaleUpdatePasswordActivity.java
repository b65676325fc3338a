/*
 * Sets a new sale password using the user name and SMS code passed on by the check screen. open
 * puts both into the intent. initData copies them into a private bean, and finish reads them from
 * there, so initData must have run before finish. After the server accepts, the session is torn
 * down: an exit event is posted, login info, sale token and stored login are cleared, and the main
 * screen is started. Pending requests tagged with the activity are cancelled on destroy.
 */
package com.welvidor.app.sale.view.activity.update;

import android.content.Intent;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.common.view.activity.UpdatePasswordActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;

import org.greenrobot.eventbus.EventBus;

public class SaleUpdatePasswordActivity extends UpdatePasswordActivity implements View.OnClickListener {
    /**
     * Intent key under which the SMS code travels.
     */
    public static final String TAG = "StoreUpdatePasswordActivity";
    /**
     * Intent key for the user name.
     */
    public static final String NAME = "NAME";
    /**
     * Filled once in initData; only userName and smsCode are read from it when submitting.
     */
    private SaleUpdatePasswordBean bean;

    /**
     * Forwarded through the caller's swipe-back helper rather than startActivity, so it joins that
     * helper's screen stack.
     */
    public static void open(BaseActivity activity, String name, String code) {
        Intent intent = new Intent(activity, SaleUpdatePasswordActivity.class);
        intent.putExtra(TAG, code);
        intent.putExtra(NAME, name);
        activity.getSwipeBackHelper().forward(intent);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void finish(String pass, String confirm) {
        ((PostRequest) OkGo.post(Url.saleUpdatePassword()))
                .params("userName", bean.getUserName())
                .params("smscode", bean.getSmsCode())
                .params("password", pass)
                .params("confirmPassword", confirm)
                .tag(this)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtil.show("修改成功");

                        //退出程序
                        EventBus.getDefault().post(new BaseExitEvent());

                        //登录信息设置为null
                        Sale.setLoginInfo(null);
                        // The sale token and the stored login go too (the old ones no longer
                        // log in), as Sale.exitLogin drops them.
                        Common.exitToken(false);
                        // The current stored login is cleared by calling clearCurrentLogin with
                        // argument 2.
                        new LoginInfoManager(context).clearCurrentLogin(2);

                        // Started only after all login state is cleared, so the main screen opens
                        // logged out.
                        Common.startMain(SaleUpdatePasswordActivity.this);
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the update request if the screen goes away first.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // A new bean per initData, so values never carry over from an earlier launch.
        bean = new SaleUpdatePasswordBean();
        bean.setUserName(getIntent().getStringExtra(NAME));
        bean.setSmsCode(getIntent().getStringExtra(TAG));
    }


    /**
     * Plain holder for the values read from the intent.
     */
    private class SaleUpdatePasswordBean extends BaseBean {
        private String password;
        private String confirmPassword;
        private String userName;
        private String smsCode;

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

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_sale_confirm_background;
    }
}
