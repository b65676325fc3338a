/*
 * Nickname edit screen built on EditActivity, which supplies the input field and the JSON request
 * body. Confirming posts that body, and on success the new nickname goes into the shared account
 * and the screen closes. The settings screen reads the account again in onResume, so it shows the
 * new name.
 */
package com.welvidor.app.buy.view.activity.setting;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.EditActivity;

public class BuySettingEditNicknameActivity extends EditActivity {
    @Override
    protected String getTitleShow() {
        return "修改昵称";
    }

    @Override
    protected String getHintText() {
        return "请输入昵称";
    }

    @Override
    protected String getEmptyText() {
        return "请输入昵称";
    }

    @Override
    protected int getInputType() {
        return 0;
    }

    @Override
    protected void onClickConfirm() {
        // Read before the async request starts, so the success handler stores this exact text.
        final String nickName = getValue();
        OkGo.<Object>post(Url.buyUpdateNickname())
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
                        Buy.getAccount().setNickname(nickName);
                        finish();
                    }
                });
    }
}
