/*
 * Adapts the shared registration screen to the buyer app: it supplies theme resources, sends the
 * registration request and fills the invitation code from the clipboard. requestRegister posts the
 * base class's bean as JSON, tagged with this activity so onDestroy can cancel it. On success it
 * logs in with the phone and password given, opens the entrance screen on its "my" tab and leaves
 * this screen. initEvent reads the clipboard once and stores the whole text as the invitation code
 * when it contains the app's promotion message.
 */
package com.welvidor.app.buy.view.activity;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ClipboardUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.res.BuyLoginRes;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.common.view.activity.RegisterActivity;

/**
 * 注册
 *
 */
public class BuyRegisterActivity extends RegisterActivity {

    private LoginInfoManager loginInfoManager;

    @Override
    protected int getCheckDrawable() {
        return R.drawable.select_check_buy;
    }

    @Override
    protected int getMainColor() {
        return R.color.col_buy_main;
    }

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_buy_confirm_background;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any registration request still running under this activity's tag, so no success
        // callback runs after the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Made in initData and used by the success callback to save the login.
        loginInfoManager = new LoginInfoManager(context);
    }

    @Override
    public void requestRegister(final String phone, final String password) {
        // The body comes from the base class's bean; phone and password are used only for the
        // local login after success.
        OkGo.<BuyLoginRes>post(Url.buyRegister())
                .tag(this)
                .upJson(bean.getBody())
                .isSpliceUrl(true)
                .execute(new DialogCallback<BuyLoginRes>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(BuyLoginRes res) {
                        ToastUtil.show("注册成功");
                        // Saves the new account with the server's login result, then opens the
                        // entrance before this screen leaves.
                        Buy.login(loginInfoManager, phone, password, res);
                        BuyEntranceActivity.open(BuyRegisterActivity.this, BuyEntranceActivity.TYPE_MY);
                        mSwipeBackHelper.backward();
                    }
                });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Errors from reading the clipboard are swallowed, so registration still works without
        // clipboard access.
        try {
            ClipboardUtil.get(new ClipboardUtil.OnClipboardUtilListener() {
                @Override
                public void onData(String data) {
                    try {
                        // The whole clipboard text becomes the invitation code, not just a part of
                        // it; a null text throws and is ignored by the inner catch.
                        if (data.contains("新人福利！应用市场搜索下载盘爱坊APP，复制本段文字，打开APP或小程序完成注册，立享88元购物劵！")) {
                            bean.setInvitationCode(data);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
