/*
 * Submits a new store name. The typed value is posted as storeName, and on success a toast and a
 * hint dialog say the change awaits review before the screen closes. Unlike the nickname and
 * signature screens, no cached store field is written here.
 */
package com.welvidor.app.store.view.activity.setting;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;

public class StoreSettingEditStoreNameActivity extends EditActivity {
    private DialogManager dialogManager;

    @Override
    protected void initData() {
        super.initData();

        // The dialog manager is built after the base setup, and it has to exist before a confirm
        // can succeed, because onSuccess calls it.
        dialogManager = Store.getDialogManager(this);
    }

    @Override
    protected void onClickConfirm() {
        String value = getValue();

        OkGo.<Object>post(Url.storeUpdateStoreName())
                .tag(this)
                .params("storeName", value)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("修改成功");
                        // The review hint comes from this activity's dialog manager and is raised
                        // just before finish() is called.
                        dialogManager.hint("您的信息已提交 请等待审核通过");
                        finish();
                    }
                });
    }

    @Override
    protected String getTitleShow() {
        return "修改店铺名称";
    }

    @Override
    protected String getHintText() {
        return "请输入店铺名称";
    }

    @Override
    protected String getEmptyText() {
        return "请输入店铺名称";
    }

    @Override
    protected int getInputType() {
        return 0;
    }
}
