/*
 * Checks a phone number and SMS code against the sale check endpoint before a phone or password
 * change. initEvent fills and locks the phone field when an account is logged in. next sends the
 * check and, on success, resets the code timer and branches on type. Type 0 goes to the
 * phone-change screen; type 1 goes to the password-change screen, carrying the phone and code on
 * to it.
 */
package com.welvidor.app.sale.view.activity.update;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.UpdateCheckActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;

public class SaleUpdateCheckActivity extends UpdateCheckActivity {


    @Override
    protected void initEvent() {
        super.initEvent();
        // With no account the field stays editable, so the user types the number.
        if (!ObjectUtil.isNull(Sale.getAccount())) {
            phoneET.setText(Sale.getAccount().getUserName());
            phoneET.setEnabled(false);
        } else {
            phoneET.setEnabled(true);
        }
    }

    @Override
    protected void next(String phone, String code, int type) {
        ((GetRequest) OkGo.get(Url.saleCheckPhone()))
                .params("userName", phone)
                .params("smsCode", code)
                .tag(this)
                .execute(new DialogCallback<Object>(this) {

                    @Override
                    protected void onSuccess(Object o) {
                        viewManager.resetTime();
                        // Any type other than 0 or 1 resets the timer but opens no screen.
                        switch (type) {
                            case 0:
                                start(SaleUpdatePhoneActivity.class);
                                break;
                            case 1:
                                SaleUpdatePasswordActivity.open(SaleUpdateCheckActivity.this, phone, code);
                                break;
                        }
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
        // Drops requests tagged with this activity in next, so their callbacks do not run after it
        // is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_sale_confirm_background;
    }
}
