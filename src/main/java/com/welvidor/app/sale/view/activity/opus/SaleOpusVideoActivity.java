/*
 * Provides the sale version of the video publishing screen. It names SaleOpusProductAddActivity as
 * the screen for attaching products. confirmSubmit posts the inherited res body as JSON to the
 * sale upload endpoint. On success it shows a toast, opens the sale works list and finishes this
 * screen. initEvent turns on a hint text that opens the commission dialog when tapped.
 */
package com.welvidor.app.sale.view.activity.opus;

import android.view.View;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.opus.OpusProductAddActivity;
import com.welvidor.app.common.view.activity.opus.video.OpusVideoActivity;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;

public class SaleOpusVideoActivity extends OpusVideoActivity {

    @Override
    protected Class<? extends OpusProductAddActivity> getProductAddClass() {
        // The base class launches this class when the user attaches products, so the sale picker
        // and its fragments are used.
        return SaleOpusProductAddActivity.class;
    }

    @Override
    protected void confirmSubmit() {
        OkGo.<Object>post(Url.saleUploadOpus())
                .tag(this)
                .upJson(res.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    protected void onSuccess(Object res) {
                        ToastUtil.show("发布成功");
                        // The list screen is started before finish, so after publishing the user
                        // lands on their works and cannot go back to the finished form.
                        start(SaleOpusListActivity.class);
                        finish();
                    }
                });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        Common.isTest();
        // The hint is made visible only in this subclass, and tapping it shows the dialog
        // manager's redPackage dialog with argument 2.
        hintTV.setVisibility(View.VISIBLE);
        hintTV.setText("推广佣金说明");
        hintTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sale.getDialogManager(context).redPackage(2);
            }
        });
    }
}
