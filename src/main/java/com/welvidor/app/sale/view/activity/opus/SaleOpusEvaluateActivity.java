/*
 * Sale-side comment list for one work: it loads pages of reviews, posts new comments and replies
 * to the shared add endpoint, reports and likes comments. Every request is tagged with the
 * activity and uses sale endpoints. requestData feeds the inherited loadView and pageManager; a
 * successful comment clears the input and restarts pageManager. A comment tap opens
 * SaleOpusEvaluateDetailActivity with the comment and the work id.
 */
package com.welvidor.app.sale.view.activity.opus;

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
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;

public class SaleOpusEvaluateActivity extends OpusEvaluateActivity {

    @Override
    protected DialogManager getDialogManager() {
        return Sale.getDialogManager(this);
    }

    @Override
    protected void requestData(int pageNum) {
        // Pages are 25 items; pageNum comes from the caller, and the response wraps the page in
        // getOpusReviewList() rather than returning it directly.
        OkGo.<OpusEvaluateRes>get(Url.saleOpusEvaluateList())
                .tag(this)
                .params("opusId", opusId)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .execute(new LoadCallback<OpusEvaluateRes>(loadView) {
                    @Override
                    protected void onSuccess(Integer code, String msg, OpusEvaluateRes data) {
                        PageRes<OpusEvaluateListRes> pageRes = data.getOpusReviewList();
                        // The empty state is shown only when there are no comments at all; an
                        // empty later page still goes to pageManager.
                        if (pageRes.getContent().size() <= 0 && pageRes.getTotalCount() <= 0) {
                            loadView.setEmptyState();
                        } else {
                            loadView.loadFinish();
                            pageManager.updateData(pageRes.getContent(), pageRes.getTotalCount());
                        }
                    }
                });
    }

    @Override
    protected void sendEvaluate(OpusEvaluateBean opusEvaluateBean) {
        // Hiding the keyboard first keeps the loading dialog and result toast from being covered.
        SoftKeyBoardManager.hideSoftKeyboard(this);
        requestEvaluate(opusEvaluateBean);
    }

    @Override
    protected void reportReportEvaluate(ReportBean reportBean) {
        // The report body is built by ReportBean and sent as JSON; success only shows a toast,
        // with no list change.
        OkGo.<Object>post(Url.saleReportEvaluate())
                .tag(this)
                .upJson(reportBean.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("举报成功");
                    }
                });
    }

    @Override
    protected void toEvaluateDetail(OpusEvaluateListRes data) {
        SaleOpusEvaluateDetailActivity.open(this, data, opusId);
    }

    @Override
    protected void likeClick(String pid, int position) {
        requestLike(pid, position);
    }

    /**
     * 提交评论
     */
    private void requestEvaluate(OpusEvaluateBean opusEvaluateBean) {
        // Every comment sent from here carries the current account's pid as reviewId and the fixed
        // reviewType "2", whatever the caller set before.
        opusEvaluateBean.setReviewId(Sale.getAccount().getPid());
        opusEvaluateBean.setReviewType("2");
        OkGo.<Object>post(Url.saleOpusEvaluateAdd())
                .tag(this)
                .upJson(opusEvaluateBean.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("评论成功");
                        // Clears the typed text only after the server accepts it, so a failed post
                        // keeps the text for another try.
                        inputReset();
                        pageManager.start();
                    }
                });
    }

    public static void open(Context context, String opusId) {
        Intent intent = new Intent(context, SaleOpusEvaluateActivity.class);
        // The work id is passed under the literal key "OpusEvaluateActivity".
        intent.putExtra("OpusEvaluateActivity", opusId);
        context.startActivity(intent);
    }

    /**
     * 点赞评价
     */
    private void requestLike(String pid, final int position) {
        OkGo.<OpusLikeBean>post(Url.saleLikeEvaluate())
                .tag(this)
                .params("pid", pid)
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean data) {
                        likeSuccess(data, position);
                    }
                });
    }
}
