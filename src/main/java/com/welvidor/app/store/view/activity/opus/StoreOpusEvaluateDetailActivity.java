/*
 * Shows the replies under one comment of an opus and lets a store post, like and report them.
 * requestData pages replies by the parent comment's pid, which comes from opusEvaluateListRes, the
 * comment passed in by open(). Posting a reply uses the shared comment-add endpoint with review
 * type "3". Like and report use the same store endpoints as the comment list. A successful reply
 * makes pageManager.start() reload from the first page.
 */
package com.welvidor.app.store.view.activity.opus;

import android.content.Context;
import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.manager.SoftKeyBoardManager;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.OpusEvaluateBean;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.bean.ReportBean;
import com.welvidor.app.common.data.res.OpusEvaluateListRes;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.opus.OpusEvaluateDetailActivity;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;

/**
 * 作品评论
 */
public class StoreOpusEvaluateDetailActivity extends OpusEvaluateDetailActivity {

    @Override
    protected DialogManager getDialogManager() {
        return Store.getDialogManager(this);
    }

    @Override
    protected void requestData(int page) {
        OkGo.<PageRes<OpusEvaluateListRes>>get(Url.storeOpusEvaluateDetailList())
                .tag(this)
                .params("parentReviewId", opusEvaluateListRes.getPid())
                .params("pageNum", page)
                .params("pageSize", 25)
                .execute(new LoadCallback<PageRes<OpusEvaluateListRes>>(loadView) {
                    @Override
                    protected void onLoadSuccess(PageRes<OpusEvaluateListRes> listRes) {
                        pageManager.updateData(listRes.getContent(), listRes.getTotalCount());
                    }
                });
    }

    @Override
    protected void reportReportEvaluate(ReportBean bean) {
        OkGo.<Object>post(Url.storeReportEvaluate())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtil.show("举报成功");
                    }
                });
    }

    @Override
    protected void sendEvaluate(OpusEvaluateBean bean) {
        // The keyboard is hidden before posting, as on the comment list.
        SoftKeyBoardManager.hideSoftKeyboard(this);
        requestEvaluate(bean);
    }

    @Override
    protected void likeClick(String pid, int pos) {
        requestLike(pid, pos);
    }

    private void requestEvaluate(OpusEvaluateBean bean) {
        bean.setReviewId(Store.getAccount().getMerchantInfo().getPid());
        // Type "3" marks a reply; the comment list posts to the same endpoint with type "2".
        bean.setReviewType("3");
        OkGo.<Object>post(Url.storeOpusEvaluateAdd())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtil.show("评论成功");
                        // Reloads replies from the first page; unlike the comment list, inputReset
                        // is not called here.
                        pageManager.start();
                    }
                });
    }

    public static void open(Context context, OpusEvaluateListRes res, String opusId) {
        Intent intent = new Intent(context, StoreOpusEvaluateDetailActivity.class);
        // The parent comment travels as an extra, so its type must be Serializable or Parcelable
        // for this putExtra to compile. The opus id goes under "DATA_ID".
        intent.putExtra("OpusEvaluateDetailActivity", res);
        intent.putExtra("DATA_ID", opusId);
        context.startActivity(intent);
    }

    private void requestLike(String pid, int pos) {
        // Sends only the reply's pid; pos is captured so likeSuccess can update that row from the
        // returned bean.
        OkGo.<OpusLikeBean>post(Url.storeLikeEvaluate())
                .tag(this)
                .params("pid", pid)
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean bean) {
                        likeSuccess(bean, pos);
                    }

                });
    }
}
