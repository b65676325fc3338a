/*
 * Lets a store edit and publish a video opus on top of the shared video editor, mirroring the
 * article editor. It uses the same store product picker and the same upload endpoint. On success
 * it opens the store opus list and finishes. Only the uploaded JSON differs: it comes from the
 * inherited res instead of bean.
 */
package com.welvidor.app.store.view.activity.opus;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.view.activity.opus.OpusProductAddActivity;
import com.welvidor.app.common.view.activity.opus.video.OpusVideoActivity;
import com.welvidor.app.store.Url;

public class StoreOpusVideoActivity extends OpusVideoActivity {

    @Override
    protected Class<? extends OpusProductAddActivity> getProductAddClass() {
        return StoreOpusProductAddActivity.class;
    }

    @Override
    protected void confirmSubmit() {
        OkGo.<Object>post(Url.storeUploadOpus())
                .tag(this)
                .upJson(res.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtil.show("发布成功");
                        // The list is started before finish(), so the editor leaves the back stack
                        // only after a successful upload.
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
}
