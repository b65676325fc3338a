/*
 * Sale-side detail screen for one comment and its replies. It pages replies whose parent is the
 * opened comment, posts new replies, and reports or likes items, each against a sale endpoint.
 * open sends the comment and the work id, and requestData uses the comment's pid as
 * parentReviewId. Results go to the inherited loadView, pageManager and likeSuccess.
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
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.opus.OpusEvaluateDetailActivity;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;

public class SaleOpusEvaluateDetailActivity extends OpusEvaluateDetailActivity {

    @Override
    protected DialogManager getDialogManager() {
        return Sale.getDialogManager(this);
    }

    @Override
    protected void requestData(int pageNum) {
        OkGo.<PageRes<OpusEvaluateListRes>>get(Url.saleOpusEvaluateDetailList())
                .tag(this)
                .params("parentReviewId", opusEvaluateListRes.getPid())
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .execute(new LoadCallback<PageRes<OpusEvaluateListRes>>(loadView) {
                    @Override
                    protected void onLoadSuccess(PageRes<OpusEvaluateListRes> data) {
                        // Both the items and the server's total go to pageManager, which can then
                        // tell whether more pages remain.
                        pageManager.updateData(data.getContent(), data.getTotalCount());
                    }
                });
    }

    @Override
    protected void reportReportEvaluate(ReportBean reportBean) {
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
    protected void sendEvaluate(OpusEvaluateBean opusEvaluateBean) {
        // The keyboard is hidden before the request so the dialog and result toast stay visible.
        SoftKeyBoardManager.hideSoftKeyboard(this);
        requestEvaluate(opusEvaluateBean);
    }

    @Override
    protected void likeClick(String pid, int position) {
        requestLike(pid, position);
    }

    /**
     * 提交评论
     */
    private void requestEvaluate(OpusEvaluateBean opusEvaluateBean) {
        // The sender is always the current account, and reviewType is the fixed "2" used by the
        // comment list as well.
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
                        // After a successful post, pageManager.start() is called so the list is
                        // requested again and shows the new reply.
                        pageManager.start();
                    }
                });
    }

    public static void open(Context context, OpusEvaluateListRes opusEvaluateListRes, String opusId) {
        Intent intent = new Intent(context, SaleOpusEvaluateDetailActivity.class);
        // The comment object goes under the class-name key and the work id under "DATA_ID";
        // requestData depends on the comment being present.
        intent.putExtra("OpusEvaluateDetailActivity", opusEvaluateListRes);
        intent.putExtra("DATA_ID", opusId);
        context.startActivity(intent);
    }

    /**
     * 点赞评价
     */
    private void requestLike(String pid, int position) {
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
                        // The position from likeClick lets likeSuccess update the liked row.
                        likeSuccess(data, position);
                    }
                });
    }
}
