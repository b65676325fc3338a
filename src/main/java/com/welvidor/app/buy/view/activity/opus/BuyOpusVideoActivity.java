/*
 * A buy-side video note editor built on the shared video screen. It names
 * BuyOpusProductAddActivity as the product picker and publishes the inherited res as JSON. On
 * success it opens the note list and closes itself. initEvent shows the hint text and makes
 * tapping it open the red-package dialog from the buy module's DialogManager.
 */
package com.welvidor.app.buy.view.activity.opus;

import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.opus.OpusProductAddActivity;
import com.welvidor.app.common.view.activity.opus.video.OpusVideoActivity;

public class BuyOpusVideoActivity extends OpusVideoActivity {

    @Override
    protected Class<? extends OpusProductAddActivity> getProductAddClass() {
        return BuyOpusProductAddActivity.class;
    }

    /**
     * res.getBody() is read when confirmSubmit runs, so the posted JSON reflects res as it stands
     * at confirmation.
     */
    @Override
    protected void confirmSubmit() {
        ((PostRequest) ((PostRequest) OkGo.post(Url.buyUploadOpus())
                .tag(this))
                .upJson(res.getBody()))
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String error) {
                        ToastUtil.show(error);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("发布成功");
                        // The note list is started before finish(), so it is opened before this
                        // editor closes.
                        start(BuyOpusListActivity.class);
                        finish();
                    }
                });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The return value of this call is not used.
        Common.isTest();
        hintTV.setVisibility(View.VISIBLE);
        hintTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog comes from Buy.getDialogManager for the inherited context, and the
                // argument 1 is passed to redPackage unchanged.
                Buy.getDialogManager(context).redPackage(1);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "视频笔记";
    }
}
