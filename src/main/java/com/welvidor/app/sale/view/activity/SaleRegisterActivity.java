/*
 * Registers a sale-side account on top of the shared register screen, with sale colours and
 * drawables. requestRegister posts the body prepared by the parent as JSON. On success it stores
 * the returned token, opens the info entry screen, saves the login details and closes itself.
 * Requests are tagged with the activity and cancelled in onDestroy.
 */
package com.welvidor.app.sale.view.activity;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.LoginInfoManager;
import com.welvidor.app.common.view.activity.RegisterActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Url;
import com.welvidor.app.sale.data.res.SaleLoginRes;
import com.welvidor.app.sale.view.activity.info.SaleEnterInfoActivity;

import java.util.List;

public class SaleRegisterActivity extends RegisterActivity {

    private LoginInfoManager loginInfoManager;

    @Override
    protected int getMainColor() {
        return R.color.col_sale_main;
    }

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_sale_confirm_background;
    }

    @Override
    protected int getCheckDrawable() {
        return R.drawable.select_check_sale;
    }

    @Override
    protected void initData() {
        super.initData();
        loginInfoManager = new LoginInfoManager(context);
    }

    @Override
    public void requestRegister(final String phone, final String password) {
        // phone and password are not sent by this call; the request carries bean.getBody(), and
        // the two values are used only to save the login locally after success.
        OkGo.<SaleLoginRes>post(Url.saleRegister()).tag(this)
                .upJson(bean.getBody())
                .execute(new DialogCallback<SaleLoginRes>(this) {

                    @Override
                    protected void onSuccess(SaleLoginRes res) {
                        ToastUtil.show("注册成功");

                        // The token is stored together with the promoter's pid before the next
                        // screen starts.
                        Common.setSaleToken(res.getPromoterInfo().getPid(), res.getTokenInfo());

                        start(SaleEnterInfoActivity.class);

                        // Saves the account id from the response along with the phone and password
                        // the user typed.
                        loginInfoManager.saveSale(res.getPromoterInfo().getAccountId(), phone, password, false);

                        finish();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected List<Integer> getSuccessCode() {
                        // Adds to the list the parent returns, so replies carrying 10025 or 10032
                        // also reach onSuccess instead of onFail.
                        List<Integer> success = super.getSuccessCode();
                        success.add(10025);
                        success.add(10032);
                        return success;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        Common.isTest();
    }
}
