/*
 * Lets a store edit and publish an article opus on top of the shared article editor. It supplies
 * the store product picker and opens the store product detail page for attached products.
 * Publishing posts the inherited bean's JSON to the store upload endpoint. On success it opens the
 * store opus list and closes the editor, so the user lands on the list.
 */
package com.welvidor.app.store.view.activity.opus;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.view.activity.opus.OpusProductAddActivity;
import com.welvidor.app.common.view.activity.opus.article.OpusArticleActivity;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.view.activity.StoreProductDetailActivity;

public class StoreOpusArticleActivity extends OpusArticleActivity {

    @Override
    protected Class<? extends OpusProductAddActivity> getProductAddClass() {
        // The base editor launches this class when products are added, so product picking stays in
        // the store screens.
        return StoreOpusProductAddActivity.class;
    }

    @Override
    protected void confirmSubmit() {
        OkGo.<Object>post(Url.storeUploadOpus())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtil.show("发布成功");
                        // The list is started before finish(), so the editor leaves the back stack
                        // once publishing succeeds.
                        start(StoreOpusListActivity.class);
                        finish();
                    }
                });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        Common.isTest();
    }

    @Override
    public void onDetail(ProductInfoRes res) {
        StoreProductDetailActivity.open(context, mSwipeBackHelper, res);
    }
}
