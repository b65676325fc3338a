/*
 * Plays opus videos inside the buy module by extending OpusVideoDetailActivity. The static open
 * methods turn OpusRes, ProductItemRes or BuyDynamicRes lists into OpusVideoDetailBean lists, put
 * them in the intent with a start index, or pass only an opus id, and then forward through the
 * swipe-back helper. Like, collect, follow and report first check Buy.isLogin and start login
 * otherwise. The requests are posted with OkGo to Url endpoints, and each response goes to a
 * base-class helper such as likeSuccess, updateCurrentCollect, followSuccess or followFail.
 * Sharing to a chat friend opens a contact picker, and its result comes back through
 * onActivityResult, which confirms the share in a dialog and sends an opus chat message.
 */
package com.welvidor.app.buy.view.activity.territory;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.im.MessageType;
import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.chat.manager.ChatMessageManager;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.share.view.dialog.ShareConfirmDialog;
import com.welvidor.app.assembly.view.dialog.CancelDialog;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyCollectBean;
import com.welvidor.app.buy.data.res.dynamic.BuyDynamicRes;
import com.welvidor.app.buy.event.BuyLoginSuccessEvent;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.chat.BuyChatContactSelectActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusEvaluateActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusProductListActivity;
import com.welvidor.app.buy.view.activity.report.BuyReportAddActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.bean.OpusVideoDetailBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.chat.ChatContactSelectActivity;
import com.welvidor.app.common.view.activity.opus.video.OpusVideoDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyTerritoryVideoActivity extends OpusVideoDetailActivity {

    @Override
    protected DialogManager getDialogManager() {
        // This manager backs the dialogManager calls in onClickMore and onActivityResult.
        return Buy.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // super.initEvent runs first so the adapter it prepares exists before its collect, follow
        // and more buttons are hidden.
        adapter.setShowCollect(false);
        adapter.setShowFollow(false);
        adapter.setShowMore(false);
    }

    /**
     * index is the start position within datas; the cast to Serializable throws ClassCastException
     * if the converted list is not serializable.
     */
    public static void openOpus(Context context, BGASwipeBackHelper swipeBackHelper, List<OpusRes> datas, int index) {
        Intent intent = new Intent(context, BuyTerritoryVideoActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("data", (Serializable) getBeanByOpus(datas));
        swipeBackHelper.forward(intent);
    }

    /**
     * A single opus is wrapped in a one-item list starting at index 0.
     */
    public static void openOpus(Context context, BGASwipeBackHelper swipeBackHelper, OpusRes data) {
        List<OpusRes> datas = new ArrayList<>();
        datas.add(data);
        openOpus(context, swipeBackHelper, datas, 0);
    }

    /**
     * Unlike the other openers, no data list is sent, only the opus id with index 0.
     */
    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, BuyTerritoryVideoActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("id", id);
        activity.getSwipeBackHelper().forward(intent);
    }

    /**
     * Delegates to the list variant with a one-item list at index 0.
     */
    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, ProductItemRes data) {
        List<ProductItemRes> datas = new ArrayList<>();
        datas.add(data);
        open(context, swipeBackHelper, datas, 0);
    }

    /**
     * The one-item list is converted with getBeanByDynamic in this class rather than a base-class
     * converter.
     */
    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, BuyDynamicRes data) {
        List<BuyDynamicRes> datas = new ArrayList<>();
        datas.add(data);
        Intent intent = new Intent(context, BuyTerritoryVideoActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("data", (Serializable) getBeanByDynamic(datas));
        swipeBackHelper.forward(intent);
    }

    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, List<ProductItemRes> datas, int index) {
        Intent intent = new Intent(context, BuyTerritoryVideoActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("data", (Serializable) getBeanByItem(datas));
        swipeBackHelper.forward(intent);
    }

    @Override
    public void onClickLike() {
        // The like request is only sent when already logged in; otherwise a login is started whose
        // success listener calls requestData.
        if (Buy.isLogin()) {
            requestLike();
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
    public void onClickMore(OpusVideoDetailBean data) {
        // A cancel dialog with one report option; the report opens for mVideoList at the pager's
        // current item when the option is tapped, or, after a login, when that login succeeds.
        dialogManager.cancel("举报", -1, new CancelDialog.OnCancelDialogListener() {
            @Override
            public void onCancelClick(int position) {
                if (Buy.isLogin()) {
                    BuyReportAddActivity.open(context, mVideoList.get(mViewPager.getCurrentItem()));
                } else {
                    Buy.isLogin(context, new BuyLoginManager.OnBuyLoginManagerListener() {
                        @Override
                        public void onSuccess() {
                            requestData();
                            BuyReportAddActivity.open(context, mVideoList.get(mViewPager.getCurrentItem()));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClickCollect(OpusVideoDetailBean data) {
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
    public void onClickFollow(final OpusVideoDetailBean data) {
        // super.onClickFollow runs before the login check. On the branch that starts a login, no
        // follow request is sent, so isFollowing is cleared right away.
        super.onClickFollow(data);
        if (Buy.isLogin()) {
            requestFollow(data);
        } else {
            Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    requestData();
                }
            });
            isFollowing = false;
        }
    }

    private void requestCollect() {
        // The body carries the logged-in buyer's pid and the current opus id and is sent as JSON.
        // The request is tagged with this activity so it can be cancelled by that tag.
        BuyCollectBean buyCollectBean = new BuyCollectBean();
        buyCollectBean.setBuyerId(Buy.getAccount().getPid());
        buyCollectBean.setOpusId(getOpusId());
        OkGo.<BuyCollectBean>post(Url.buyCollect())
                .tag(this)
                .upJson(buyCollectBean.getBody())
                .execute(new BaseCallback<BuyCollectBean>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(BuyCollectBean data) {
                        // A getIsDel of "0" marks the current opus as collected; any other value,
                        // e.g. "1", clears the mark.
                        if (data.getIsDel().equals("0")) {
                            updateCurrentCollect(true);
                        } else {
                            updateCurrentCollect(false);
                        }
                    }
                });
    }

    private void requestLike() {
        OpusLikeBean likeBean = new OpusLikeBean();
        likeBean.setBuyerId(Buy.getAccount().getPid());
        likeBean.setOpusId(getOpusId());
        OkGo.<OpusLikeBean>post(Url.buyLike())
                .tag(this)
                .upJson(likeBean.getBody())
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean data) {
                        // Updating the like state is left to the base class's likeSuccess.
                        likeSuccess(data);
                    }
                });
    }

    @Override
    public void onClickEvaluate(OpusVideoDetailBean data) {
        BuyOpusEvaluateActivity.open(this, data.getId());
    }

    @Override
    protected void toProductList(List<ProductInfoRes> datas) {
        BuyOpusProductListActivity.open(context, datas);
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void requestData(int page) {

    }

    private void requestFollow(OpusVideoDetailBean data) {
        // The author type picks both the endpoint and the form parameter, and isFollow selects the
        // cancel endpoint instead of the follow one. For example, type 2 with isFollow true posts
        // storeId=getStoreId() to buyFollowStoreCancel. Only types 1 to 3 assign these values.
        String url = "";
        String param = "";
        String id = "";
        switch (data.getAuthorType()) {
            case 1:
                url = data.isFollow() ? Url.buyFollowSaleCancel() : Url.buyFollowSale();
                param = "promoterId";
                id = data.getAuthorId();
                break;
            case 2:
                url = data.isFollow() ? Url.buyFollowStoreCancel() : Url.buyFollowStore();
                param = "storeId";
                id = data.getStoreId();
                break;
            case 3:
                url = data.isFollow() ? Url.buyFollowCancel() : Url.buyFollow();
                param = "buyerId";
                id = data.getAuthorId();
                break;
        }

        // This is sent as a single form parameter, not a JSON body, and the outcome goes to the
        // base class's followFail or followSuccess.
        OkGo.<OpusLikeBean>post(url)
                .tag(this)
                .params(param, id)
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onFail(String msg) {
                        followFail(msg);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean data) {
                        followSuccess(data);
                    }
                });
    }

    /**
     * Being sticky, it also receives a BuyLoginSuccessEvent posted before subscribing, and it is
     * delivered on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginSuccess(BuyLoginSuccessEvent loginSuccessEvent) {
        requestData();
    }

    /**
     * Copies fields one-to-one, renaming pid to id, coveimgUrl to coverImg and focusonNum to
     * fanCount. Only the listed fields are set, and an empty input gives an empty list.
     */
    protected static List<OpusVideoDetailBean> getBeanByDynamic(List<BuyDynamicRes> opusResList) {
        List<OpusVideoDetailBean> list = new ArrayList<>();
        OpusVideoDetailBean detailBean;
        for (BuyDynamicRes opusRes : opusResList) {
            detailBean = new OpusVideoDetailBean();
            detailBean.setId(opusRes.getPid());
            detailBean.setAuthor(opusRes.getAuthor());
            detailBean.setAuthorImg(opusRes.getAuthorImg());
            detailBean.setAuthorType(opusRes.getAuthorType());
            detailBean.setCoverImg(opusRes.getCoveimgUrl());
            detailBean.setFanCount(opusRes.getFocusonNum());
            detailBean.setTitle(opusRes.getTitle());
            detailBean.setContent(opusRes.getContent());
            detailBean.setLikeNum(opusRes.getLikeNum());
            detailBean.setAuthorId(opusRes.getAuthorId());
            detailBean.setStoreId(opusRes.getStoreId());
            detailBean.setCommentNum(opusRes.getCommentNum());
            list.add(detailBean);
        }
        return list;
    }

    @Override
    public void onShareFriend() {
        // Login is required before the contact picker opens; the chosen friend comes back through
        // onActivityResult.
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                BuyChatContactSelectActivity.open(context, mSwipeBackHelper);
            }
        });
    }

    @Override
    public void onClickShare(OpusVideoDetailBean data) {
        // The share request in the base class is only made once the login listener reports
        // success.
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                requestShare();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read once when the result arrives and held as final, so the dialog callbacks below show
        // and send this opus.
        final OpusRes opusRes = getOpus();
        // The picker's result is handed to BuyChatContactSelectActivity.getData, which reports a
        // chosen friend through onSelectFriend.
        BuyChatContactSelectActivity.getData(requestCode, resultCode, data, new ChatContactSelectActivity.OnChatContactSelectActivityListener() {
            @Override
            public void onSelectFriend(final ChatFriendRes res) {
                dialogManager.shareConfirm(new ShareConfirmDialog.OnShareConfirmDialogListener() {
                    @Override
                    public void onUpdateData(TextView icon, TextView sex, ImageView image, ImageView cover) {
                        // The dialog shows the friend's name and avatar beside the opus title and
                        // its cover, with a corner radius of 5.
                        icon.setText(res.getShowName());
                        sex.setText(opusRes.getTitle());
                        ImageLoadManager.setIcon(image, res.getHeadImg(), R.mipmap.img_user_default);
                        ImageLoadManager.setImageFillet(cover, opusRes.getCoveimgUrl(), R.mipmap.img_product_default, 5);
                    }

                    @Override
                    public void onConfirm() {
                        // The sender name and avatar come from the logged-in account, and the
                        // message carries the opus cover, OPUS content type and opus body. The
                        // success toast follows the send call directly, without checking any
                        // result from it.
                        String deviceName = Buy.getAccount().getNickname();
                        String deviceHeadImg = Buy.getAccount().getHeadpic();
                        ChatMessageManager.sendSingleMessage(opusRes.getCoveimgUrl(), MessageType.MessageContentType.OPUS.getMsgContentType(), opusRes.getBody(), Common.getImId(), deviceName, deviceHeadImg, res.getId(), res.getShowName(), res.getHeadImg(), false);
                        ToastUtil.show("分享成功");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    @Override
    protected String getDetailUrl() {
        // The base class requests opus details from this endpoint.
        return Url.buyOpusDetail();
    }

    @Override
    public void onClickAuthor(OpusVideoDetailBean data) {
    }
}
