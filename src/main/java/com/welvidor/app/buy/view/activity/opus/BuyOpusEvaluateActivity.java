/*
 * A buy-side screen for an opus's comment list, built on the shared comment screen with this
 * module's endpoints and login rules. requestData loads one page of 25 comments for the inherited
 * opusId into the inherited pageManager and loadView. Sending a comment hides the keyboard, waits
 * for a login check, posts the comment, and then restarts paging so the new comment shows. Likes
 * post the comment's pid and pass the result, with the row position, to likeSuccess. Reports post
 * the bean's JSON, and tapping a comment opens the detail screen with the same opusId. Every
 * request is tagged with this activity.
 */
package com.welvidor.app.buy.view.activity.opus;

import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.base.manager.SoftKeyBoardManager;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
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
import com.welvidor.app.common.data.res.OpusEvaluateRes;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.opus.OpusEvaluateActivity;

import java.util.List;

public class BuyOpusEvaluateActivity extends OpusEvaluateActivity {

    @Override
    protected DialogManager getDialogManager() {
        return Buy.getDialogManager(this);
    }

    /**
     * pageState is sent as pageNum, so it is the page number the server returns; pageSize is fixed
     * at 25.
     */
    @Override
    protected void requestData(int pageState) {
        ((GetRequest) ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(Url.buyOpusEvaluateList())
                .tag(this))
                .params("opusId", opusId))
                .params("pageNum", pageState))
                .params("pageSize", 25))
                .execute(new LoadCallback<OpusEvaluateRes>(loadView) {
                    @Override
                    protected void onSuccess(Integer code, String msg, OpusEvaluateRes data) {
                        // The comment page sits inside the response under getOpusReviewList; it is
                        // not the response itself.
                        PageRes<OpusEvaluateListRes> pageRes = data.getOpusReviewList();
                        List<OpusEvaluateListRes> resList = pageRes.getContent();
                        // The empty state is shown only when there are no comments at all; an
                        // empty later page still goes to pageManager.
                        if (resList.size() <= 0 && pageRes.getTotalCount() <= 0) {
                            loadView.setEmptyState();
                        } else {
                            // For example, page 3 returning 0 items with a totalCount of 60
                            // reaches this branch, so pageManager gets the empty list and 60 as
                            // the total.
                            loadView.loadFinish();
                            pageManager.updateData(resList, pageRes.getTotalCount());
                        }
                    }
                });
    }

    @Override
    protected void sendEvaluate(final OpusEvaluateBean bean) {
        SoftKeyBoardManager.hideSoftKeyboard(this);
        // requestEvaluate runs only from the listener's onSuccess, so the comment is posted only
        // once the login check reports success.
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                requestEvaluate(bean);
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
    protected void toEvaluateDetail(OpusEvaluateListRes res) {
        // Passes both the tapped comment and this screen's opusId, so the detail screen receives
        // the parent comment and the opus it belongs to.
        BuyOpusEvaluateDetailActivity.open(this, res, opusId);
    }

    @Override
    protected void likeClick(String parentId, final int position) {
        // When the user is not logged in, a successful login restarts paging instead of sending
        // the like, so the tap at position is dropped and must be repeated on the reloaded list.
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
        // The reviewer id and type are set before getBody is called below, so both are in the
        // posted JSON; Buy.getAccount() is dereferenced here.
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
                        // inputReset clears the input before pageManager.start reloads the list,
                        // which is how the newly posted comment appears.
                        inputReset();
                        pageManager.start();
                    }
                });
    }

    /**
     * The opus id is stored under OpusEvaluateActivity's simple name, not this subclass's, so the
     * key is the same for every subclass. Navigation goes through the caller's swipe-back helper
     * instead of startActivity.
     */
    public static void open(BaseActivity activity, String opusId) {
        Intent intent = new Intent(activity, BuyOpusEvaluateActivity.class);
        intent.putExtra(OpusEvaluateActivity.class.getSimpleName(), opusId);
        activity.getSwipeBackHelper().forward(intent);
    }

    /*评论点赞*/
    private void requestLike(String pid, final int pos) {
        ((PostRequest) ((PostRequest) OkGo.post(Url.buyLikeEvaluate())
                .tag(this))
                .params("pid", pid))
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onSuccess(OpusLikeBean data) {
                        // pos is captured as final so the asynchronous result is applied to the
                        // row that was tapped.
                        likeSuccess(data, pos);
                    }

                    @Override
                    protected void onFail(String error) {
                        ToastUtil.show(error);
                    }
                });
    }
}
