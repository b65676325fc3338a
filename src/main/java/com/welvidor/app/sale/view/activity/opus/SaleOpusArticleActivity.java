/*
 * Publishes an article work from the sale side, reusing OpusArticleActivity and supplying the sale
 * product-add screen and upload endpoint. confirmSubmit posts the prepared bean as JSON. Success
 * opens the work list and closes this screen; failure only shows the server message. initEvent
 * adds a commission hint that opens a dialog.
 */
package com.welvidor.app.sale.view.activity.opus;

import android.content.Intent;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.view.activity.opus.OpusProductAddActivity;
import com.welvidor.app.common.view.activity.opus.article.OpusArticleActivity;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;

/**
 * @描述 销售端发布作品
 */
public class SaleOpusArticleActivity extends OpusArticleActivity {

    @Override
    protected Class<? extends OpusProductAddActivity> getProductAddClass() {
        return SaleOpusProductAddActivity.class;
    }

    @Override
    protected void confirmSubmit() {
        // The tag ties the request to this activity, the usual OkGo handle for cancelling its
        // requests together.
        OkGo.<Object>post(Url.saleUploadOpus())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("发布成功");
                        // Starts the list before finish() so the user lands on it rather than the
                        // previous screen.
                        start(SaleOpusListActivity.class);
                        finish();
                    }
                });
    }

    @Override
    protected void initEvent() {
        // The base setup runs first so hintTV is ready before it is shown and given a listener.
        super.initEvent();
        Common.isTest();
        hintTV.setVisibility(View.VISIBLE);
        hintTV.setText("推广佣金说明");
        hintTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sale.getDialogManager(context).redPackage(2);
            }
        });
    }

    public static void open(BaseActivity baseActivity, OpusRes opusRes) {
        Intent intent = new Intent(baseActivity, SaleOpusArticleActivity.class);
        // opusRes travels under this literal key, so the reading side must use the same string.
        intent.putExtra("OpusArticleActivity", opusRes);
        baseActivity.getSwipeBackHelper().forward(intent);
    }
}
