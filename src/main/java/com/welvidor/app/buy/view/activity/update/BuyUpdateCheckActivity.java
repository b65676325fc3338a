/*
 * Verifies a phone number and SMS code before opening one of three edit screens: phone, login
 * password or red-packet password. When an account is logged in, its user name fills the phone
 * field and the field is locked; otherwise the field stays editable. next() sends a GET check
 * tagged with this activity. Only on success does it reset the code timer and open the screen
 * chosen by type. Tagged requests are cancelled on destroy, and a sticky update-success event
 * closes the screen.
 */
package com.welvidor.app.buy.view.activity.update;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.event.BuyUpdateSuccessEvent;
import com.welvidor.app.buy.view.activity.setting.BuySettingPasswordRedPackageActivity;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.UpdateCheckActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改核对页
 */
public class BuyUpdateCheckActivity extends UpdateCheckActivity {

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_buy_confirm_background;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Runs after super.initEvent(), so the prefill and lock override whatever state the parent
        // left the field in.
        if (!ObjectUtil.isNull(Buy.getAccount())) {
            phoneET.setText(Buy.getAccount().getUserName());
            phoneET.setEnabled(false);
        } else phoneET.setEnabled(true);
    }

    @Override
    protected void next(final String phone, final String code, final int type) {
        OkGo.<Object>get(Url.buyCheckPhone())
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
                        // The timer is reset only after a successful check. A failed check just
                        // shows the server message and leaves the countdown running.
                        viewManager.resetTime();
                        // Type 0 opens the phone editor with no arguments. Type 1 passes the
                        // verified phone and code on, so the password step can send them again.
                        // Type 2 opens the red-packet password screen in its set mode. Any other
                        // type does nothing after the timer reset.
                        switch (type) {
                            case 0: // 修改手机号
                                start(BuyUpdatePhoneActivity.class);
                                break;
                            case 1: // 修改密码
                                BuyUpdatePasswordActivity.open(BuyUpdateCheckActivity.this, mSwipeBackHelper, phone, code);
                                break;
                            case 2: // 红包密码
                                BuySettingPasswordRedPackageActivity.open(context, BuySettingPasswordRedPackageActivity.DATA_SET);
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any check still in flight, so its callback does not run against a destroyed
        // activity.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Because the subscription is sticky, an update-success event posted before this subscriber is
     * registered is still delivered, on the main thread, and closes this screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateSuccess(BuyUpdateSuccessEvent event) {
        finish();
    }

}
