/*
 * Nickname editor on top of EditActivity. On confirm it posts the entered text as "nickname" to
 * the sale nickname endpoint. Only after the server accepts it does it write the value into the
 * cached sale account and close. On failure it shows the server message and stays open, so the
 * user can retry.
 */
package com.welvidor.app.sale.view.activity.edit;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;

/**
 * 修改昵称
 * <p>
 */
public class SaleEditNicknameActivity extends EditActivity {

    @Override
    protected void onClickConfirm() {
        // Captured as final before the request, so the callback stores exactly the text that was
        // sent.
        final String value = getValue();
        OkGo.<Object>post(Url.saleUpdateNickname())
                .tag(this)
                .params("nickname", value)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtil.show("修改成功");
                        Sale.getAccount().setNickname(value);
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
        return "修改昵称";
    }

    @Override
    protected String getHintText() {
        return "请输入昵称";
    }

    @Override
    protected int getInputType() {
        return 0;
    }
}
