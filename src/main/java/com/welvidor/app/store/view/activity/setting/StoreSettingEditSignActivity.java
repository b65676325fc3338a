/*
 * Lets staff change their signature the same way as the nickname screen: the value goes out as the
 * signature parameter, and on success the cached staff signature is set and the screen closes.
 * Unlike that screen, it caps the input at 30 and returns false from isCheckEmpty.
 */
package com.welvidor.app.store.view.activity.setting;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;

public class StoreSettingEditSignActivity extends EditActivity {
    @Override
    protected void onClickConfirm() {
        String value = getValue();

        OkGo.<Object>post(Url.storePeopleUpdateSign())
                .tag(this)
                .params("signature", value)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("修改成功");
                        // The local signature is written only after a successful reply, so on
                        // failure the cached value keeps its old text.
                        Store.getStore().getStaff().setSignature(value);
                        finish();
                    }
                });
    }

    @Override
    protected int getMaxLength() {
        // Thirty is the limit handed to the base edit screen for the signature text.
        return 30;
    }

    @Override
    protected String getTitleShow() {
        return "修改个性签名";
    }

    @Override
    protected String getHintText() {
        return "请输入个性签名";
    }

    @Override
    protected String getEmptyText() {
        return "请输入个性签名";
    }

    @Override
    protected int getInputType() {
        return 0;
    }

    @Override
    protected boolean isCheckEmpty() {
        return false;
    }
}
