/*
 * Logs in on the buy side by posting the user name and password with OkGo, then saves the session
 * through Buy.login. What happens next depends on whether a LoginActivity was passed to the
 * constructor. With one, success shows a toast and navigates back. Without one, failure opens
 * BuyLoginActivity and success notifies the optional listener.
 */
package com.welvidor.app.buy.manager;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.res.BuyLoginRes;
import com.welvidor.app.buy.view.activity.BuyLoginActivity;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.LoginManager;
import com.welvidor.app.common.view.activity.LoginActivity;

public class BuyLoginManager extends LoginManager {

    private OnBuyLoginManagerListener onBuyLoginManagerListener;

    public BuyLoginManager(Context context) {
        super(context);
    }

    public BuyLoginManager(Context context, LoginActivity activity) {
        super(context, activity);
    }

    @Override
    public void login(final String phone, final String password) {
        // The request is tagged with this manager, so OkGo can cancel it by that tag.
        OkGo.<BuyLoginRes>post(Url.buyLogin())
                .tag(this)
                .params("userName", phone)
                .params("password", password)
                .execute(new DialogCallback<BuyLoginRes>(context) {
                    @Override
                    protected void onFail(String error) {
                        ToastUtil.show(error);
                        // With no login screen to show the error on, a failed login opens
                        // BuyLoginActivity so the user can enter credentials.
                        if (activity == null) {
                            start(BuyLoginActivity.class);
                        }
                    }

                    @Override
                    protected void onSuccess(BuyLoginRes res) {
                        loginSuccess(res, phone, password);
                    }
                });
    }

    private void loginSuccess(BuyLoginRes res, String phone, String password) {
        clearNotify();
        if (activity != null) {
            ToastUtil.show("登录成功");
        }

        // The session is saved before navigating back or notifying, so whatever runs next sees the
        // logged-in account.
        Buy.login(loginInfoManager, phone, password, res);

        // Only one of the two outcomes runs: when an activity is present, the listener is never
        // called.
        if (activity != null) {
            activity.getSwipeBackHelper().backward();
        } else if (onBuyLoginManagerListener != null) {
            onBuyLoginManagerListener.onSuccess();
        }
    }

    private void requestUser() {

    }

    @Override
    protected Class<? extends BaseActivity> getLoginClass() {
        return BuyLoginActivity.class;
    }

    public void setOnBuyLoginManagerListener(OnBuyLoginManagerListener onBuyLoginManagerListener) {
        this.onBuyLoginManagerListener = onBuyLoginManagerListener;
    }

    public interface OnBuyLoginManagerListener {

        void onSuccess();
    }
}
