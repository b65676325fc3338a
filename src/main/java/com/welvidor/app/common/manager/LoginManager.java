/*
 * Abstract base that decides, from the newest stored login of a type, whether to open a login
 * screen or sign in again with saved credentials. check opens the activity class given by
 * getLoginClass when there is no stored login or its auto-login flag is off. Otherwise it passes
 * the stored name and password to the subclass's login. checkNotPage makes the same test but never
 * opens a page. Subclasses supply both abstract methods and may use the shared context,
 * LoginInfoManager, CommonHttpManager and LoginActivity fields.
 */
package com.welvidor.app.common.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.data.bean.LoginBean;
import com.welvidor.app.common.view.activity.LoginActivity;

import java.io.Serializable;

public abstract class LoginManager implements Serializable {

    public static final String TAG = "LoginManager";

    protected Context context;

    protected LoginInfoManager loginInfoManager;

    protected LoginActivity activity;

    protected CommonHttpManager commonHttpManager;

    public LoginManager(Context context) {
        this.context = context;
        this.loginInfoManager = new LoginInfoManager(context);
        this.commonHttpManager = new CommonHttpManager();
    }

    public LoginManager(Context context, LoginActivity activity) {
        this(context);
        this.activity = activity;
        this.commonHttpManager = new CommonHttpManager();
    }

    /**
     * getCurrentLogin queries the database on each call, up to three times here; login receives
     * the stored name, not the account id.
     */
    public void check(int type) {
        if (ObjectUtil.isNull(loginInfoManager.getCurrentLogin(type))) {
            start(getLoginClass());
            loginInfoManager = new LoginInfoManager(context);
        } else {
            if (!loginInfoManager.getCurrentLogin(type).isAutoLogin()) {
                start(getLoginClass());
            } else {
                LoginBean info = loginInfoManager.getCurrentLogin(type);
                login(info.getName(), info.getPassword());
            }
        }
    }

    /**
     * Returns without doing anything when there is no stored login for the type or its auto-login
     * flag is off.
     */
    public void checkNotPage(int type) {
        if (ObjectUtil.isNull(loginInfoManager.getCurrentLogin(type)) || !loginInfoManager.getCurrentLogin(type).isAutoLogin()) {
            return;
        }
        LoginBean info = loginInfoManager.getCurrentLogin(type);
        login(info.getName(), info.getPassword());
    }

    protected void start(Class<? extends BaseActivity> activity) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }

    protected abstract Class<? extends BaseActivity> getLoginClass();

    protected abstract void login(String name, String password);

    public LoginInfoManager getLoginInfoManager() {
        return loginInfoManager;
    }

    public void setActivity(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancels every notification this app has posted, not only login-related ones.
     */
    protected void clearNotify() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
