/*
 * Store version of the verification step before changing the password or phone. If a store is
 * logged in, the phone field is locked to its user name. The phone and SMS code are checked
 * against the store endpoint. On success, the code timer is reset and type 1 opens the password
 * screen with phone and code, while type 0 opens the phone update screen. The request is cancelled
 * on destroy.
 */
package com.welvidor.app.store.view.activity;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.UpdateCheckActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;

public class StoreUpdateCheckActivity extends UpdateCheckActivity {
    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_store_confirm_background;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // With no logged-in store, the field stays editable so a number can be typed in.
        if (Store.getStore() != null) {
            phoneET.setText(Store.getStore().getUserName());
            phoneET.setEnabled(false);
        } else {
            phoneET.setEnabled(true);
        }
    }

    @Override
    protected void next(final String phone, final String code, final int type) {
        OkGo.<Object>get(Url.storeCheckPhone())
                .params("userName", phone)
                .params("smsCode", code)
                .tag(this)
                .execute(new DialogCallback<Object>(this) {

                    @Override
                    protected void onSuccess(Object result) {
                        viewManager.resetTime();
                        // Any type other than 0 or 1 does nothing after a successful check.
                        switch (type) {
                            case 1:
                                // Phone and code are forwarded so the password screen can send
                                // them along with the new password.
                                StoreUpdatePasswordActivity.open(StoreUpdateCheckActivity.this, phone, code);
                                break;
                            case 0:
                                start(StoreUpdatePhoneActivity.class);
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
        OkGo.getInstance().cancelTag(this);
    }
}
