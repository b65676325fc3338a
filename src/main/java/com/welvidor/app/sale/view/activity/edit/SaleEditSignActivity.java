/*
 * Signature editor on top of EditActivity. It posts the entered text as "signature" to the sale
 * signature endpoint. On success it copies the value into the cached sale account and closes. On
 * failure it shows the server message and stays open. Unlike the nickname editor, it overrides the
 * empty check and limits input to 30 characters.
 */
package com.welvidor.app.sale.view.activity.edit;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;

/**
 * 修改签名
 * <p>
 */
public class SaleEditSignActivity extends EditActivity {

    @Override
    protected void onClickConfirm() {
        final String value = getValue();
        OkGo.<Object>post(Url.saleUpdateSign())
                .tag(this)
                .params("signature", value)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtil.show("修改成功");
                        Sale.getAccount().setSignature(value);
                        finish();
                    }

                    @Override
                    protected void onFail(String s) {
                        ToastUtil.show(s);
                    }
                });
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
    protected int getInputType() {
        return 0;
    }

    @Override
    protected boolean isCheckEmpty() {
        return false;
    }

    @Override
    protected int getMaxLength() {
        return 30;
    }
}
