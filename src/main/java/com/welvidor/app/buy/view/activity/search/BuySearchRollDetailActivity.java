/*
 * Detail screen for opus items reached from search. It extends RollDetailActivity and supplies the
 * buy-side dialog manager, the shared static list in BuySearchRollDetailBean and the handlers for
 * follow, collect, like, share, report and navigation. Account-bound actions go through
 * Buy.isLogin: follow, collect and report check first and act at once when logged in. When not
 * logged in, each passes a listener whose success callback reloads data with requestData. Like and
 * share always run from that listener. Network calls use OkGo with BaseCallback and pass results
 * back to base methods such as likeSuccess, followSuccess, followFail and updateCurrentCollect.
 * When the base class posts new data, it is appended to the shared list and the adapter is
 * refreshed.
 */
package com.welvidor.app.buy.view.activity.search;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyCollectBean;
import com.welvidor.app.buy.data.bean.BuySearchRollDetailBean;
import com.welvidor.app.buy.manager.BuyJumpManager;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.opus.BuyOpusEvaluateActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusProductListActivity;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.buy.view.activity.report.BuyReportAddActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.event.RollDetailDataUpdateFinishEvent;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.RollDetailActivity;

import java.util.List;

public class BuySearchRollDetailActivity extends RollDetailActivity {

    @Override
    protected DialogManager getDialogManager() {
        return Buy.getDialogManager(this);
    }

    @Override
    protected List<Object> getInitDataList() {
        // Returns the shared static list itself, so items appended later in
        // onRollDetailDataUpdateFinishEvent land in the same list the screen was built from.
        return BuySearchRollDetailBean.dataList;
    }

    @Override
    protected void followClick(OpusRes opus) {
        if (Buy.isLogin()) {
            requestFollow(opus);
        } else {
            // When logged out, no follow request is sent; a successful login only reloads the
            // data.
            Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    requestData();
                }
            });
            // Cleared here because no follow request is in flight on this path.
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
        // The like request is built only inside the login callback, so it never runs without
        // passing through Buy.isLogin.
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                OpusLikeBean bean = new OpusLikeBean();
                // Buyer id comes from the current account, and opus id from the opus now shown.
                bean.setBuyerId(Buy.getAccount().getPid());
                bean.setOpusId(getOpus().getPid());
                OkGo.<OpusLikeBean>post(Url.buyLike())
                        .tag(this)
                        .upJson(bean.getBody())
                        .execute(new BaseCallback<OpusLikeBean>() {
                            @Override
                            protected void onFail(String str) {
                                ToastUtil.show(str);
                            }

                            @Override
                            protected void onSuccess(OpusLikeBean data) {
                                likeSuccess(data);
                            }
                        });
            }
        });
    }

    /**
     * 分享
     */
    @Override
    public void onClickShare(OpusRes opusRes) {
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                requestShare();
            }
        });
    }

    @Override
    protected void reportClick(OpusRes opusRes) {
        if (Buy.isLogin()) {
            // When logged in, the report screen opens at once. Otherwise it opens only after login
            // succeeds, right after the data reload starts.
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
     * Picks the parameter name, id and endpoint from the author type, and the follow or cancel
     * endpoint from isFollow, so the same click toggles the state. Example: authorType 2 with
     * isFollow true posts storeId with getStoreId() to the store cancel URL.
     */
    private void requestFollow(OpusRes opus) {
        String url = "";
        String id = "";
        String key = "";
        // 作者类型：1 推广者，2 店铺，3 买家
        switch (opus.getAuthorType()) {
            case 2:
                key = "storeId";
                id = opus.getStoreId();
                url = opus.isFollow() ? Url.buyFollowStoreCancel() : Url.buyFollowStore();
                break;
            case 1:
                key = "promoterId";
                id = opus.getAuthorId();
                url = opus.isFollow() ? Url.buyFollowSaleCancel() : Url.buyFollowSale();
                break;
            case 3:
                key = "buyerId";
                id = opus.getAuthorId();
                url = opus.isFollow() ? Url.buyFollowCancel() : Url.buyFollow();
                break;
        }

        // The id is sent as a single form parameter, not as a JSON body like the like and collect
        // requests.
        OkGo.<OpusLikeBean>post(url)
                .tag(this)
                .params(key, id)
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onFail(String str) {
                        followFail(str);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean data) {
                        followSuccess(data);
                    }
                });
    }

    @Override
    public void onClickEvaluate(OpusRes opusRes) {
        BuyOpusEvaluateActivity.open(this, opusRes.getPid());
    }

    @Override
    public void onClickProduct(ProductInfoRes productInfoRes) {
        BuyProductDetailActivity.open(context, productInfoRes);
    }

    @Override
    protected void toProductList(List<ProductInfoRes> productList) {
        BuyOpusProductListActivity.open(context, productList);
    }

    //收藏
    private void requestCollect() {
        BuyCollectBean bean = new BuyCollectBean();
        bean.setBuyerId(Buy.getAccount().getPid());
        bean.setOpusId(getOpus().getPid());
        OkGo.<BuyCollectBean>post(Url.buyCollect())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new BaseCallback<BuyCollectBean>() {
                    @Override
                    protected void onFail(String str) {
                        ToastUtil.show(str);
                    }

                    @Override
                    protected void onSuccess(BuyCollectBean data) {
                        // An isDel of "0" marks the opus as collected; any other value marks it as
                        // not collected.
                        if (data.getIsDel().equals("0")) {
                            updateCurrentCollect(true);
                        } else {
                            updateCurrentCollect(false);
                        }
                    }
                });
    }

    @Override
    public void onClickAuthor(OpusRes opusRes) {
        BuyJumpManager.jumpAuthorHome(this, opusRes);
    }

    @Override
    public void onRollDetailDataUpdateFinishEvent(RollDetailDataUpdateFinishEvent event) {
        // Empty or null update lists are ignored; only a non-empty list is appended and the base
        // adapter refreshed.
        if (!ListUtil.isNull(event.getNewList())) {
            BuySearchRollDetailBean.addList(event.getNewList());
            adapter.notifyDataSetChanged();
        }
    }
}
