package com.welvidor.app.buy.view.activity.update;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.common.view.activity.UpdatePhoneActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号
 */
public class BuyUpdatePhoneActivity extends UpdatePhoneActivity {

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_buy_confirm_background;
    }

    @Override
    protected void finish(String phone, String code) {
        // Sends the new phone with its SMS code. The tag lets onDestroy cancel it.
        OkGo.<Object>post(Url.buyUpdatePhone())
                .params("userName", phone)
                .params("smsCode", code)
                .tag(this)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object t) {
                        ToastUtil.show("修改成功");
                        // On success, an exit broadcast goes out and the login info, the buy token
                        // and the stored login are dropped before returning to the main screen
                        // (the old phone no longer logs in), as after a new password.
                        EventBus.getDefault().post(new BaseExitEvent());
                        Buy.setLoginInfo(null);
                        Common.setBuyToken(null, null);
                        new LoginInfoManager(context).clearCurrentLogin(0);
                        Common.startMain(BuyUpdatePhoneActivity.this);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a still-pending change request when the screen is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

}
