/*
 * Shows and manages the comments on one opus for a store. The base activity drives paging through
 * requestData and passes user actions in through sendEvaluate, likeClick, reportReportEvaluate and
 * toEvaluateDetail, and each goes to a store endpoint. Loaded pages go to the inherited
 * pageManager, and load state goes to loadView. After a comment is posted, the input is reset and
 * pageManager.start() reloads from the first page, so the new comment appears.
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
import com.welvidor.app.common.data.res.OpusEvaluateRes;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.opus.OpusEvaluateActivity;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;

/**
 * 作品评论
 */
public class StoreOpusEvaluateActivity extends OpusEvaluateActivity {

    @Override
    protected DialogManager getDialogManager() {
        return Store.getDialogManager(this);
    }

    @Override
    protected void requestData(int page) {
        // Fetches one page of 25 comments for opusId; the page number is whatever the base paging
        // passes in.
        OkGo.<OpusEvaluateRes>get(Url.storeOpusEvaluateList())
                .tag(this)
                .params("opusId", opusId)
                .params("pageNum", page)
                .params("pageSize", 25)
                .execute(new LoadCallback<OpusEvaluateRes>(loadView) {
                    @Override
                    protected void onSuccess(Integer code, String message, OpusEvaluateRes res) {
                        PageRes<OpusEvaluateListRes> listRes = res.getOpusReviewList();
                        // The empty state is shown only when the page has no rows and the total is
                        // zero. For example, an empty page with totalCount 40 still takes the else
                        // branch, so updateData receives an empty list and paging can finish.
                        if (listRes.getContent().size() <= 0 && listRes.getTotalCount() <= 0) {
                            loadView.setEmptyState();
                        } else {
                            loadView.loadFinish();
                            pageManager.updateData(listRes.getContent(), listRes.getTotalCount());
                        }
                    }
                });
    }

    /*评论*/

    @Override
    protected void sendEvaluate(OpusEvaluateBean bean) {
        // The keyboard is hidden before the request starts, so it is out of the way when the
        // request dialog shows.
        SoftKeyBoardManager.hideSoftKeyboard(this);
        requestEvaluate(bean);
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
    protected void toEvaluateDetail(OpusEvaluateListRes res) {
        // Passes the tapped comment and this opus id, so the reply screen can page replies under
        // that comment's pid.
        StoreOpusEvaluateDetailActivity.open(this, res, opusId);
    }

    @Override
    protected void likeClick(String pid, int pos) {
        requestLike(pid, pos);
    }

    private void requestEvaluate(OpusEvaluateBean bean) {
        // The merchant's pid fills the review id, and the type is "2". The reply screen posts to
        // the same add endpoint with type "3".
        bean.setReviewId(Store.getAccount().getMerchantInfo().getPid());
        bean.setReviewType("2");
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
                        // Clears the input, then reloads from the first page instead of inserting
                        // the comment locally.
                        inputReset();
                        pageManager.start();
                    }
                });
    }

    /**
     * The opus id is keyed by the base class name, unlike the detail screens, which use "DATA_ID".
     */
    public static void open(Context context, String opusId) {
        Intent intent = new Intent(context, StoreOpusEvaluateActivity.class);
        intent.putExtra("OpusEvaluateActivity", opusId);
        context.startActivity(intent);
    }

    /**
     * Only the comment pid is sent. pos stays captured in the callback so likeSuccess can update
     * that row from the returned bean.
     */
    private void requestLike(String pid, int pos) {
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
