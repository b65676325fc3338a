/*
 * Lets staff change their nickname. The inherited edit screen supplies the typed value, and
 * onClickConfirm posts it as the nickname parameter. On success the cached staff record in the
 * Store singleton is updated and the screen closes. On failure the server's message is toasted and
 * the screen stays open for another try.
 */
package com.welvidor.app.store.view.activity.setting;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;

public class StoreSettingEditNameActivity extends EditActivity {
    @Override
    protected void onClickConfirm() {
        String value = getValue();

        OkGo.<Object>post(Url.storePeopleUpdateNickname())
                .tag(this)
                .params("nickname", value)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("修改成功");
                        // The cached staff object changes only after the server accepts the value,
                        // so a failed request leaves the old nickname in place locally.
                        Store.getStore().getStaff().setNickname(value);
                        finish();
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
    protected String getEmptyText() {
        return "请输入昵称";
    }

    @Override
    protected int getInputType() {
        return 0;
    }
}
