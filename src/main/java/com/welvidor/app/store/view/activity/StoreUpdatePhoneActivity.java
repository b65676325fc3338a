/*
 * Store-side version of the phone-change screen. It supplies the confirm button drawable. When the
 * base screen passes in the new phone number and SMS code, it sends both as GET parameters to the
 * store endpoint. On success it posts an exit event on the default EventBus and starts the main
 * screen; on failure it shows the server message.
 */
package com.welvidor.app.store.view.activity;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.UpdatePhoneActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Url;

import org.greenrobot.eventbus.EventBus;

public class StoreUpdatePhoneActivity extends UpdatePhoneActivity {

    @Override
    protected int getConfirmDrawable() {
        return R.drawable.select_store_confirm_background;
    }

    @Override
    protected void finish(String phone, String code) {

        OkGo.<Object>get(Url.storeUpdatePhone())
                .params("userName", phone)
                .params("smsCode", code)
                .tag(this)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    protected void onSuccess(Object unused) {
                        ToastUtil.show("修改成功");

                        // The exit event is posted before Common.startMain is called, so
                        // subscribers get it before the main screen opens.
                        EventBus.getDefault().post(new BaseExitEvent());
                        Common.startMain(StoreUpdatePhoneActivity.this);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request was tagged with this activity, so cancelling by tag stops a late response
        // from showing a toast or starting the main screen after this screen is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
