/*
 * A buy-side screen for one comment and its replies, built on the shared detail screen.
 * requestData pages the replies to the parent comment held in the inherited opusEvaluateListRes,
 * 25 at a time, into pageManager. Replies are posted with the account's pid as reviewer, and
 * paging restarts on success. Likes and reports work as on the comment list screen: a like needs a
 * login, a successful login reloads instead of liking, and a like result goes to likeSuccess with
 * the row position. open carries the parent comment and the opus id as intent extras.
 */
package com.welvidor.app.buy.view.activity.opus;

import android.content.Context;
import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.base.manager.SoftKeyBoardManager;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.manager.BuyLoginManager;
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

public class BuyOpusEvaluateDetailActivity extends OpusEvaluateDetailActivity {

    @Override
    protected DialogManager getDialogManager() {
        return Buy.getDialogManager(this);
    }

    /**
     * Replies are selected by parentReviewId, the pid of the parent comment; pageIndex is sent as
     * pageNum with a fixed pageSize of 25.
     */
    @Override
    protected void requestData(int pageIndex) {
        ((GetRequest) ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(Url.buyOpusEvaluateDetailList())
                .tag(this))
                .params("parentReviewId", opusEvaluateListRes.getPid()))
                .params("pageNum", pageIndex))
                .params("pageSize", 25))
                .execute(new LoadCallback<PageRes<OpusEvaluateListRes>>(loadView) {
                    @Override
                    protected void onLoadSuccess(PageRes<OpusEvaluateListRes> data) {
                        // There is no empty-state branch here, unlike the list screen, so an empty
                        // page goes straight to pageManager along with the server's total.
                        pageManager.updateData(data.getContent(), data.getTotalCount());
                    }
                });
    }

    @Override
    protected void reportReportEvaluate(ReportBean bean) {
        ((PostRequest) ((PostRequest) OkGo.post(Url.buyReportEvaluate())
                .tag(this))
                .upJson(bean.getBody()))
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String error) {
                        ToastUtil.show(error);
                    }

                    @Override
                    protected void onSuccess(Object str) {
                        ToastUtil.show("举报成功");
                    }
                });
    }

    @Override
    protected void sendEvaluate(final OpusEvaluateBean bean) {
        SoftKeyBoardManager.hideSoftKeyboard(this);
        // The keyboard is hidden before the post starts; requestEvaluate takes the reviewer from
        // Buy.getAccount().
        requestEvaluate(bean);
    }

    @Override
    protected void likeClick(String parentId, final int position) {
        // If the user is not logged in, a successful login only restarts paging; the like for
        // position is not sent and needs another tap.
        if (!Buy.isLogin()) {
            Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    pageManager.start();
                }
            });
        } else {
            requestLike(parentId, position);
        }
    }

    /*提交评论*/
    private void requestEvaluate(OpusEvaluateBean bean) {
        // The reviewer id and type are set before getBody builds the JSON below, so the posted
        // body includes them.
        bean.setReviewId(Buy.getAccount().getPid());
        bean.setReviewType("1");
        ((PostRequest) ((PostRequest) OkGo.post(Url.buyOpusEvaluateAdd())
                .tag(this))
                .upJson(bean.getBody()))
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String error) {
                        ToastUtil.show(error);
                    }

                    @Override
                    protected void onSuccess(Object str) {
                        ToastUtil.show("评论成功");
                        // The input is cleared first, then pageManager.start reloads the replies
                        // so the new one shows.
                        inputReset();
                        pageManager.start();
                    }
                });
    }

    /*评论点赞*/
    private void requestLike(String pid, final int pos) {
        ((PostRequest) ((PostRequest) OkGo.post(Url.buyLikeEvaluate())
                .tag(this))
                .params("pid", pid))
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onSuccess(OpusLikeBean data) {
                        // pos is final so the asynchronous like result is applied to the row that
                        // was tapped.
                        likeSuccess(data, pos);
                    }

                    @Override
                    protected void onFail(String error) {
                        ToastUtil.show(error);
                    }
                });
    }

    /**
     * The parent comment goes under OpusEvaluateDetailActivity's simple name and the opus id under
     * "DATA_ID". For this putExtra call to compile, OpusEvaluateListRes must be Serializable or
     * Parcelable. The screen is started directly on the given Context.
     */
    public static void open(Context context, OpusEvaluateListRes opusEvaluateListRes, String opusId) {
        Intent intent = new Intent(context, BuyOpusEvaluateDetailActivity.class);
        intent.putExtra(OpusEvaluateDetailActivity.class.getSimpleName(), opusEvaluateListRes);
        intent.putExtra("DATA_ID", opusId);
        context.startActivity(intent);
    }
}
