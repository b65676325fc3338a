/*
 * Buyer-side version of the article-note editor. It plugs in the buyer product picker and posts
 * the finished article to the buyer upload endpoint. On success it shows a toast, opens the buyer
 * opus list and closes itself. A hint text opens a red-package dialog, and open() launches the
 * editor with an existing opus attached.
 */
package com.welvidor.app.buy.view.activity.opus;

import android.content.Intent;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.view.activity.opus.OpusProductAddActivity;
import com.welvidor.app.common.view.activity.opus.article.OpusArticleActivity;

public class BuyOpusArticleActivity extends OpusArticleActivity {

    @Override
    protected Class<? extends OpusProductAddActivity> getProductAddClass() {
        return BuyOpusProductAddActivity.class;
    }

    @Override
    protected void confirmSubmit() {
        // bean holds the parent's article data, and its JSON body is sent unchanged. Failures only
        // show the error text, leaving the editor open so the user can retry.
        OkGo.post(Url.buyUploadOpus()).tag(this)
                .upJson(bean.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String errorInfo) {
                        ToastUtil.show(errorInfo);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtil.show("发布成功");
                        // The list is started before finish, so the user lands on the list rather
                        // than on whatever screen was below the editor.
                        start(BuyOpusListActivity.class);
                        finish();
                    }
                });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        Common.isTest();
        // The hint is made visible here because this subclass gives it a tap action: opening the
        // red-package dialog with the argument 1.
        hintTV.setVisibility(View.VISIBLE);
        hintTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Buy.getDialogManager(context).redPackage(1);
            }
        });
    }

    public static void open(BaseActivity context, OpusRes opusRes) {
        Intent intent = new Intent(context, BuyOpusArticleActivity.class);
        // The opus travels under the extra key "OpusArticleActivity", so the reading side must use
        // the same key string.
        intent.putExtra("OpusArticleActivity", opusRes);
        context.getSwipeBackHelper().forward(intent);
    }

    @Override
    protected String getTitleText() {
        return "文章笔记";
    }
}
