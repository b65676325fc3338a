/*
 * Final step of a store password change. open() passes the user name and SMS code as extras, and
 * initData copies them into a request bean. When the parent calls finish with the two password
 * entries, both are added to the bean and it is posted as JSON. On success it shows a toast, posts
 * BaseExitEvent and then starts the main screen. Requests are tagged with the activity and
 * cancelled in onDestroy.
 */
package com.welvidor.app.store.view.activity;

import android.content.Intent;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.UpdatePasswordActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Url;

import org.greenrobot.eventbus.EventBus;

public class StoreUpdatePasswordActivity extends UpdatePasswordActivity implements View.OnClickListener {
    /**
     * Also used as the intent extra key for the SMS code, with NAME as the key for the user name.
     */
    public static final String TAG = "StoreUpdatePasswordActivity";
    public static final String NAME = "NAME";

    /**
     * Created in initData. finish writes the passwords into it, so initData must have run first.
     */
    private StoreUpdatePasswordBean bean;

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_store_confirm_background;
    }

    @Override
    protected void finish(String password, String afterPassword) {
        // The same bean is reused on each submit, so a retry overwrites the previous passwords.
        bean.setPassword(password);
        bean.setConfirmPassword(afterPassword);
        OkGo.<Object>post(Url.storeUpdatePassword())
                .upJson(bean.getBody())
                .tag(this)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onSuccess(Object result) {
                        ToastUtil.show("修改成功");
                        // The exit event is posted before the main screen is started.
                        EventBus.getDefault().post(new BaseExitEvent());
                        Common.startMain(StoreUpdatePasswordActivity.this);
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
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void initData() {
        super.initData();
        bean = new StoreUpdatePasswordBean();
        bean.setUserName(getIntent().getStringExtra(NAME));
        bean.setSmsCode(getIntent().getStringExtra(TAG));
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        Common.isTest();
    }


    /**
     * The tag argument carries the SMS code, stored under the TAG key. The screen opens through
     * the calling activity's swipe-back helper.
     */
    public static void open(BaseActivity activity, String name, String tag) {
        Intent intent = new Intent(activity, StoreUpdatePasswordActivity.class);
        intent.putExtra(NAME, name);
        intent.putExtra(TAG, tag);
        activity.getSwipeBackHelper().forward(intent);
    }

    /**
     * Holds the user name, SMS code and both password entries whose body finish posts.
     */
    private class StoreUpdatePasswordBean extends BaseBean {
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
}
