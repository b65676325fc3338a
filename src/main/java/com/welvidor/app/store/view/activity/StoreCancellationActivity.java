/*
 * Configures the shared account-cancellation screen for store users: its check and confirm
 * drawables, the cancellation endpoint and the notice text, plus the cleanup run after a
 * successful cancellation.
 */
package com.welvidor.app.store.view.activity;

import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.common.view.activity.CancellationActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;

import org.greenrobot.eventbus.EventBus;

public class StoreCancellationActivity extends CancellationActivity {
    @Override
    protected int getCheckDrawable() {
        return R.drawable.select_check_store;
    }

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_store_confirm_background;
    }

    @Override
    protected void cancellationSuccess() {
        EventBus.getDefault().post(new BaseExitEvent());
        Store.setLoginInfo(null);
        Common.setStoreToken(null, null);
        new LoginInfoManager(context).clearCurrentLogin(1);
        Common.startMain(this);
    }

    @Override
    protected String getCancellationUrl() {
        return Url.storeCancellationAccount();
    }

    @Override
    protected String getUrl() {
        return "<p>账号注销提示</p><p>（1）您仅能申请注销您自己的账号；</p><p>（2）您仍将对您在注销账号前使用示例商城服务期间的行为承担相应责任；</p><p>（3）注销账号前，您须确认您的账号满足以下条件：        您在示例商城开设的经营账户余额为零，所有订单全部处理完毕并处于已完成或已关闭状态，且90天内无未处理完毕的交易纠纷；</p><p>（4）账号注销后，您仍可使用已注销账号的注册信息重新注册新账号，但新账号将不包含注销前旧账号的任何使用记录。</p>";
    }
}
