/*
 * Submits a new phone number with its SMS code to the sale update endpoint. On success it ends the
 * session the same way a password change does. It posts the exit event, clears login info, the
 * sale token and the stored login, then restarts the main screen. Failures only show the server
 * message.
 */
package com.welvidor.app.sale.view.activity.update;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.common.view.activity.UpdatePhoneActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;

import org.greenrobot.eventbus.EventBus;

public class SaleUpdatePhoneActivity extends UpdatePhoneActivity {


    /**
     * The new phone number is sent under the userName parameter.
     */
    @Override
    protected void finish(String phone, String code) {
        ((PostRequest) OkGo.post(Url.saleUpdatePhone()))
                .params("userName", phone)
                .params("smsCode", code)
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
                        // Clears the current stored login with argument 2, the same call the
                        // password screen makes.
                        new LoginInfoManager(context).clearCurrentLogin(2);

                        Common.startMain(SaleUpdatePhoneActivity.this);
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
        // Cancels a pending update tagged with this activity so its callback cannot fire after
        // destroy.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_sale_confirm_background;
    }
}
