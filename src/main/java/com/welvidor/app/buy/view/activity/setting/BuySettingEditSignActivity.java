/*
 * Signature edit screen built on EditActivity, which supplies the input field and the JSON request
 * body. It limits input to 30 characters and also accepts empty text. Confirming posts the body,
 * and on success the signature goes into the shared account and the screen closes.
 */
package com.welvidor.app.buy.view.activity.setting;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.EditActivity;

public class BuySettingEditSignActivity extends EditActivity {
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
    protected int getMaxLength() {
        return 30;
    }

    @Override
    protected boolean isCheckEmpty() {
        // Returning false turns off the base class's empty-input check, so an empty signature can
        // be submitted.
        return false;
    }

    @Override
    protected void onClickConfirm() {
        // Read before the async request starts, so the success handler stores the text that was
        // entered.
        final String sign = getValue();
        OkGo.<Object>post(Url.buyUpdateSign())
                .tag(this)
                .upJson(getJson())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object response) {
                        ToastUtil.show("修改成功");
                        Buy.getAccount().setSignature(sign);
                        finish();
                    }
                });
    }
}
