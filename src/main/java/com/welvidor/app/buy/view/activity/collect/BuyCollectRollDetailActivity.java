/*
 * Buyer-side roll detail screen that fills the shared RollDetailActivity hooks. It takes its
 * opening list from the static BuyCollectRollDetailBean.dataList and turns follow, collect, like,
 * share and report taps into login checks and HTTP posts. Actions that need an account run at once
 * when Buy.isLogin() is true, or go through the Buy.isLogin(context, listener) prompt, whose
 * onSuccess either reloads the data or carries on with the action. Server replies go to base-class
 * hooks such as followSuccess, followFail, likeSuccess and updateCurrentCollect.
 */
package com.welvidor.app.buy.view.activity.collect;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyCollectBean;
import com.welvidor.app.buy.data.bean.BuyCollectRollDetailBean;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.opus.BuyOpusEvaluateActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusProductListActivity;
import com.welvidor.app.buy.view.activity.report.BuyReportAddActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.RollDetailActivity;

import java.util.List;

public class BuyCollectRollDetailActivity extends RollDetailActivity {

    @Override
    protected DialogManager getDialogManager() {
        return Buy.getDialogManager(this);
    }

    @Override
    protected List<Object> getInitDataList() {
        // Returns the static field's list object itself, not a copy, so the base class works on
        // whatever list other code last assigned there; the cast to List<Object> is unchecked.
        return (List<Object>) BuyCollectRollDetailBean.dataList;
    }

    @Override
    protected void followClick(OpusRes data) {
        if (Buy.isLogin()) {
            requestFollow(data);
        } else {
            // When not logged in, no follow request is sent; after a successful login only the
            // data is reloaded, so the user must tap follow again.
            Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    requestData();
                }
            });

            // Cleared here because no follow request goes out on this path.
            isFollowing = false;
        }
    }

    @Override
    public void onClickProduct(ProductInfoRes data) {

    }

    @Override
    public void onClickCollect(OpusRes data) {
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
        // Unlike follow and collect, there is no Buy.isLogin() check first; the like post is sent
        // only from the listener's onSuccess, with the buyer's and the opus's pids in the JSON
        // body.
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {

                OpusLikeBean opusLikeBean = new OpusLikeBean();
                opusLikeBean.setBuyerId(Buy.getAccount().getPid());
                opusLikeBean.setOpusId(getOpus().getPid());

                // A successful OpusLikeBean reply is handed to likeSuccess, while a failure only
                // shows its message.
                OkGo.<OpusLikeBean>post(Url.buyLike())
                        .tag(this)
                        .upJson(opusLikeBean.getBody())
                        .execute(new BaseCallback<OpusLikeBean>() {
                            @Override
                            protected void onFail(String msg) {
                                ToastUtil.show(msg);
                            }

                            @Override
                            protected void onSuccess(OpusLikeBean b) {
                                likeSuccess(b);
                            }
                        });
            }
        });
    }

    @Override
    public void onClickShare(OpusRes data) {
        Buy.isLogin(BuyCollectRollDetailActivity.this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                requestShare();
            }
        });
    }

    @Override
    protected void reportClick(OpusRes data) {
        if (Buy.isLogin()) {
            BuyReportAddActivity.open(context, getOpus());
        } else {
            // After login the data is reloaded and the report screen opens for the current opus,
            // as it does at once for a logged-in user.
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
     * Picks the endpoint and its single form parameter from the author type, and chooses between
     * follow and cancel from data.isFollow(). For example, author type 2 with isFollow() true
     * posts storeId to buyFollowStoreCancel. Types 1 and 3 both send the author id, under
     * promoterId and buyerId respectively.
     */
    private void requestFollow(OpusRes data) {
        String url = "";
        String params = "";
        String key = "";
        switch (data.getAuthorType()) {
            case 1:
                url = data.isFollow() ? Url.buyFollowSaleCancel() : Url.buyFollowSale();
                params = data.getAuthorId();
                key = "promoterId";
                break;
            case 2:
                url = data.isFollow() ? Url.buyFollowStoreCancel() : Url.buyFollowStore();
                params = data.getStoreId();
                key = "storeId";
                break;
            case 3:
                url = data.isFollow() ? Url.buyFollowCancel() : Url.buyFollow();
                params = data.getAuthorId();
                key = "buyerId";
                break;
        }
        // The outcome is passed to the base class's followSuccess or followFail.
        OkGo.<OpusLikeBean>post(url)
                .tag(this)
                .params(key, params)
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onFail(String msg) {
                        followFail(msg);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean b) {
                        followSuccess(b);
                    }
                });
    }

    @Override
    public void onClickEvaluate(OpusRes data) {
        BuyOpusEvaluateActivity.open(this, data.getPid());
    }

    @Override
    protected void toProductList(List<ProductInfoRes> data) {
        BuyOpusProductListActivity.open(context, data);
    }

    /**
     * Posts a JSON body with the buyer and opus pids; the same endpoint serves both collecting and
     * uncollecting.
     */
    private void requestCollect() {
        BuyCollectBean buyCollectBean = new BuyCollectBean();
        buyCollectBean.setBuyerId(Buy.getAccount().getPid());
        buyCollectBean.setOpusId(getOpus().getPid());

        OkGo.<BuyCollectBean>post(Url.buyCollect())
                .tag(this)
                .upJson(buyCollectBean.getBody())
                .execute(new BaseCallback<BuyCollectBean>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(BuyCollectBean buyCollectBean) {
                        // An isDel of "0" means the collect record is now active, so the current
                        // opus is marked collected; any other value unmarks it.
                        if (buyCollectBean.getIsDel().equals("0")) {
                            updateCurrentCollect(true);
                        } else {
                            updateCurrentCollect(false);
                        }
                    }
                });
    }

}
