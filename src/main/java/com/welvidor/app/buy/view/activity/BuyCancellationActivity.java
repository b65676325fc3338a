/*
 * Buy-side settings for the shared CancellationActivity: the cancellation endpoint, the HTML
 * notice text, two drawables, and the cleanup that runs after the account is cancelled.
 */
package com.welvidor.app.buy.view.activity;

import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.common.view.activity.CancellationActivity;

import org.greenrobot.eventbus.EventBus;

public class BuyCancellationActivity extends CancellationActivity {

    @Override
    protected String getCancellationUrl() {
        return Url.buyCancellationAccount();
    }

    @Override
    protected String getUrl() {
        // Despite its name, this method returns the notice text as an HTML string, not an address.
        return "<p>账号注销提示</p><p>（1）您仅能申请注销您自己的账号；</p><p>（2）您仍将对您在注销账号前使用示例商城服务期间的行为承担相应责任；</p><p>（3）注销账号前，您须确认您的账号满足以下条件：    红包账户余额为零，所有交易全部完成，且近30天内无未处理完毕的交易纠纷；</p><p>（4）账号注销后，您仍可使用已注销账号的注册信息重新注册新账号，但新账号将不包含注销前旧账号的任何使用记录。</p>";
    }

    @Override
    protected int getCheckDrawable() {
        return R.drawable.select_check_buy;
    }

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_buy_confirm_background;
    }

    @Override
    protected void cancellationSuccess() {
        // The exit event is posted first. Then the stored buy login, the buy token and the current
        // login record are cleared, and the main screen is started last.
        EventBus.getDefault().post(new BaseExitEvent());
        Buy.setLoginInfo(null);
        Common.setBuyToken(null, null);
        new LoginInfoManager(context).clearCurrentLogin(0);
        Common.startMain(this);
    }
}
