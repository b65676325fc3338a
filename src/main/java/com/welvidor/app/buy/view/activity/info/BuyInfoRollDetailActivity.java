/*
 * Adapts the shared roll-style opus detail screen to the buyer side by filling in its hooks: the
 * initial data, the dialog manager, and handlers for follow, collect, like, share, report, product
 * and evaluation taps. Follow, collect and report check whether the user is logged in first. When
 * the user is not logged in, only the login flow starts, and a successful login calls requestData
 * instead of repeating the action. Follow, like and collect each post one OkGo request. Each
 * request's callback hands the parsed result to a parent method (followSuccess, followFail,
 * likeSuccess, updateCurrentCollect), which updates the shown opus.
 */
package com.welvidor.app.buy.view.activity.info;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyCollectBean;
import com.welvidor.app.buy.data.bean.BuyInfoRollDetailBean;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.opus.BuyOpusEvaluateActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusProductListActivity;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.buy.view.activity.report.BuyReportAddActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.RollDetailActivity;

import java.util.List;

public class BuyInfoRollDetailActivity extends RollDetailActivity {

    @Override
    protected DialogManager getDialogManager() {
        return Buy.getDialogManager(this);
    }

    @Override
    protected List<Object> getInitDataList() {
        // The list comes from a static field on BuyInfoRollDetailBean, so it has to be filled
        // before this screen builds its data. The cast is unchecked and hands back that same list
        // object.
        return (List<Object>) BuyInfoRollDetailBean.dataList;
    }

    @Override
    protected void followClick(OpusRes opusRes) {
        // Logged-in users follow right away. Otherwise the login flow starts, and on success
        // requestData reloads the screen without sending the follow.
        if (Buy.isLogin()) {
            requestFollow(opusRes);
        } else {
            Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    requestData();
                }
            });
            // No follow request is sent on this branch, so the isFollowing flag is cleared here
            // rather than in a request callback.
            isFollowing = false;
        }
    }

    @Override
    public void onClickCollect(OpusRes opusRes) {
        if (Buy.isLogin()) {
            requestCollect();
        } else {
            Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    requestData();
                }
            });
        }
    }

    @Override
    public void onClickLike() {
        // Unlike follow and collect, there is no direct logged-in check here. The like request is
        // built and posted only inside the listener's onSuccess.
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                OpusLikeBean opusLikeBean = new OpusLikeBean();
                // The body pairs the current account's pid with the pid of the opus returned by
                // getOpus at the moment the login callback runs.
                opusLikeBean.setBuyerId(Buy.getAccount().getPid());
                opusLikeBean.setOpusId(getOpus().getPid());
                OkGo.<OpusLikeBean>post(Url.buyLike()).tag(this)
                        .upJson(opusLikeBean.getBody())
                        .execute(new BaseCallback<OpusLikeBean>() {
                            @Override
                            protected void onFail(String errorInfo) {
                                ToastUtil.show(errorInfo);
                            }

                            @Override
                            protected void onSuccess(OpusLikeBean opusLikeBean) {
                                likeSuccess(opusLikeBean);
                            }
                        });
            }
        });
    }

    @Override
    public void onClickShare(OpusRes opusRes) {
        // Sharing likewise runs only from the login listener's onSuccess.
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                requestShare();
            }
        });
    }

    @Override
    public void onClickProduct(ProductInfoRes productResponse) {
        BuyProductDetailActivity.open(context, productResponse);
    }

    @Override
    protected void reportClick(OpusRes opusRes) {
        // When already logged in, the report form opens at once. After a fresh login, the data is
        // reloaded and then the form opens for whatever getOpus returns at that moment.
        if (Buy.isLogin()) {
            BuyReportAddActivity.open(context, getOpus());
        } else {
            Buy.isLogin(context, new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    requestData();
                    BuyReportAddActivity.open(context, getOpus());
                }
            });
        }
    }

    /**
     * Picks the endpoint, parameter name and id from the author type and the opus's current follow
     * flag, then posts them as a single form parameter. Example: a store-authored opus (type 2)
     * that is not yet followed posts storeId=getStoreId() to buyFollowStore; if it is already
     * followed, the same parameter goes to buyFollowStoreCancel. Promoter (1) and buyer (3)
     * authors send getAuthorId under promoterId or buyerId.
     */
    private void requestFollow(OpusRes opus) {
        String url = "";
        String key = "";
        String authorId = "";
        // author type: 1 promoter, 2 store, 3 buyer
        switch (opus.getAuthorType()) {
            case 1:
                url = !opus.isFollow() ? Url.buyFollowSale() : Url.buyFollowSaleCancel();
                authorId = opus.getAuthorId();
                key = "promoterId";
                break;
            case 2:
                url = !opus.isFollow() ? Url.buyFollowStore() : Url.buyFollowStoreCancel();
                authorId = opus.getStoreId();
                key = "storeId";
                break;
            case 3:
                url = !opus.isFollow() ? Url.buyFollow() : Url.buyFollowCancel();
                authorId = opus.getAuthorId();
                key = "buyerId";
                break;
        }

        // Both outcomes go back to the parent: followFail receives the error text and
        // followSuccess receives the parsed response.
        OkGo.<OpusLikeBean>post(url).tag(this)
                .params(key, authorId)
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onFail(String errorInfo) {
                        followFail(errorInfo);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean followLikeBean) {
                        followSuccess(followLikeBean);
                    }
                });
    }

    @Override
    public void onClickEvaluate(OpusRes opusRes) {
        BuyOpusEvaluateActivity.open(this, opusRes.getPid());
    }

    @Override
    protected void toProductList(List<ProductInfoRes> list) {
        BuyOpusProductListActivity.open(context, list);
    }

    private void requestCollect() {
        // The collect request is a JSON body of the buyer pid and the opus pid. The server's
        // reply, not a local toggle, decides the new state.
        BuyCollectBean bean = new BuyCollectBean();
        bean.setBuyerId(Buy.getAccount().getPid());
        bean.setOpusId(getOpus().getPid());

        OkGo.<BuyCollectBean>post(Url.buyCollect()).tag(this)
                .upJson(bean.getBody())
                .execute(new BaseCallback<BuyCollectBean>() {
                    @Override
                    protected void onFail(String errorInfo) {
                        ToastUtil.show(errorInfo);
                    }

                    @Override
                    protected void onSuccess(BuyCollectBean collectBean) {
                        // An isDel of "0" marks the opus as collected through
                        // updateCurrentCollect(true). Any other value, such as "1", marks it as
                        // not collected.
                        if (collectBean.getIsDel().equals("0")) {
                            updateCurrentCollect(true);
                        } else {
                            updateCurrentCollect(false);
                        }
                    }
                });
    }
}
