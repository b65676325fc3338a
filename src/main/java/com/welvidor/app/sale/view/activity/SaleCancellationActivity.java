/*
 * Specialises the shared account-cancellation screen for the sale role. It supplies the sale
 * drawables, the cancellation endpoint and the notice text, and clears local login state once the
 * server confirms the cancellation.
 */
package com.welvidor.app.sale.view.activity;

import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.common.view.activity.CancellationActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;

import org.greenrobot.eventbus.EventBus;

public class SaleCancellationActivity extends CancellationActivity {

    @Override
    protected int getCheckDrawable() {
        return R.drawable.select_check_sale;
    }

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_sale_confirm_background;
    }

    @Override
    protected void cancellationSuccess() {
        // Broadcasts an exit event first so other open screens close. It then clears the sale
        // login info, the sale token and the stored current login of type 2, and finally returns
        // to the main screen.
        EventBus.getDefault().post(new BaseExitEvent());
        Sale.setLoginInfo(null);
        Common.setSaleToken(null, null);
        new LoginInfoManager(context).clearCurrentLogin(2);
        Common.startMain(this);
    }

    @Override
    protected String getCancellationUrl() {
        return Url.saleCancellationAccount();
    }

    @Override
    protected String getUrl() {
        // Despite the method name, this returns inline HTML notice text, not an address.
        String html = "<p>账号注销提示</p>" +
                "<p>（1）您仅能申请注销您自己的账号；</p>" +
                "<p>（2）您仍将对您在注销账号前使用盘爱坊服务期间的行为承担相应责任；</p>" +
                "<p>（3）注销账号前，您须确认您的账号满足以下条件：        您在盘爱坊开设的收入账户余额为零，且30天内主页无任何保留作品；</p>" +
                "<p>（4）账号注销后，您仍可使用已注销账号的注册信息重新注册新账号，但新账号将不包含注销前旧账号的任何使用记录。</p>";
        return html;

    }


}
