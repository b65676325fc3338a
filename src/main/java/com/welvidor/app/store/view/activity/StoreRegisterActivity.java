/*
 * Registers a new store account, supplying the store's colour, check and confirm drawables to the
 * shared registration screen. On a success code, including the extra code 10025, it does four
 * things: stores the merchant token, opens the store info entry screen, saves the login details
 * and closes itself. The request is tagged with the activity and cancelled in onDestroy.
 */
package com.welvidor.app.store.view.activity;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.common.view.activity.RegisterActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.data.res.StoreLoginRes;
import com.welvidor.app.store.view.activity.info.StoreEnterInfoActivity;

import java.util.List;

public class StoreRegisterActivity extends RegisterActivity {
    protected LoginInfoManager loginInfoManager;

    @Override
    protected int getMainColor() {
        return R.color.col_store_main;
    }

    @Override
    protected int getCheckDrawable() {
        return R.drawable.select_check_store;
    }

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_store_confirm_background;
    }

    @Override
    protected void initData() {
        super.initData();
        // Created here because the registration success callback uses it to save the login
        // details.
        loginInfoManager = new LoginInfoManager(context);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        Common.isTest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any registration still in flight under this activity's tag, so its callback does
        // not run against a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void requestRegister(String phone, String password) {
        // The request body comes from bean.getBody(), not from the phone and password arguments.
        // Those two are used only when saving the login details after success.
        OkGo.<StoreLoginRes>post(Url.storeRegister())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new DialogCallback<StoreLoginRes>(this) {
                    @Override
                    protected void onSuccess(StoreLoginRes res) {
                        ToastUtil.show("注册成功");
                        // The token is stored under the merchant pid, so a success response is
                        // expected to carry merchant info.
                        Common.setStoreToken(res.getMerchantInfo().getPid(), res.getTokenInfo());
                        // The info entry screen is started before the login details are saved and
                        // this screen finishes.
                        start(StoreEnterInfoActivity.class);
                        loginInfoManager.saveStore(res.getMerchantInfo().getAccountId(), phone, password, false);
                        finish();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    // Code 10025 is also handled as a successful registration
                    @Override
                    protected List<Integer> getSuccessCode() {
                        // Appends to whatever list the parent returns rather than building a new
                        // one.
                        List<Integer> integers = super.getSuccessCode();
                        integers.add(10025);
                        return integers;
                    }
                });
    }
}
