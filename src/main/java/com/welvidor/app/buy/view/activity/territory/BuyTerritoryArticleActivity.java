/*
 * Buyer-side article detail screen built on OpusArticleDetailActivity, filling in its hooks with
 * buyer URLs, login checks and request handling. Like, collect and follow each check Buy.isLogin()
 * first. A logged-in user sends a POST tagged with this activity, and the result goes to the
 * base's likeSuccess, collectSuccess, followSuccess or followFail. A guest is sent through login
 * instead, and the detail is reloaded without performing the action. Sharing to a chat friend
 * takes two steps: onShareFriend opens the contact picker, and onActivityResult turns the chosen
 * friend into a confirm dialog that sends the article as a chat message.
 */
package com.welvidor.app.buy.view.activity.territory;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletor.chat.im.MessageType;
import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.chat.manager.ChatMessageManager;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.share.view.dialog.ShareConfirmDialog;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyCollectBean;
import com.welvidor.app.buy.event.BuyLoginSuccessEvent;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.chat.BuyChatContactSelectActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusEvaluateActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusProductListActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.chat.ChatContactSelectActivity;
import com.welvidor.app.common.view.activity.opus.article.OpusArticleDetailActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:文章详情
 */
public class BuyTerritoryArticleActivity extends OpusArticleDetailActivity {
    /**
     * Starts this screen through the caller's swipe-back helper, with the id under "DATA_ID" and a
     * true flag under the base class's simple name.
     */
    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, BuyTerritoryArticleActivity.class);
        intent.putExtra("DATA_ID", id);
        intent.putExtra(OpusArticleDetailActivity.class.getSimpleName(), true);
        activity.getSwipeBackHelper().forward(intent);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Turns on the collect control for buyers, then makes this activity the click listener for
        // the action views.
        setShowCollect(true);

        // The follow view is kept hidden here (GONE) and in initView (INVISIBLE), but it still
        // gets a listener.
        followV.setVisibility(View.GONE);
        followV.setOnClickListener(this);
        likeV.setOnClickListener(this);
        evaluateV.setOnClickListener(this);
        collectV.setOnClickListener(this);
        userV.setOnClickListener(this);
    }

    @Override
    protected void toProductList() {
        // Opens the buyer product list with the products linked to the loaded article, so opusRes
        // must already be set.
        BuyOpusProductListActivity.open(context, opusRes.getOpusInfoAssociatedProductList());
    }

    /**
     * Posts the buyer id and article id as JSON. The response's isDel flag goes to collectSuccess,
     * and a failure only shows the message.
     */
    private void requestCollect() {
        BuyCollectBean bean = new BuyCollectBean();
        bean.setBuyerId(Buy.getAccount().getPid());
        bean.setOpusId(opusId);

        // Tagging the request with the activity lets OkGo cancel it by that tag.
        OkGo.<BuyCollectBean>post(Url.buyCollect())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new BaseCallback<BuyCollectBean>() {
                    @Override
                    protected void onSuccess(BuyCollectBean bean) {
                        collectSuccess(bean.getIsDel());
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * Built like requestCollect, except that the whole response is passed to likeSuccess.
     */
    private void requestLike() {
        OpusLikeBean bean = new OpusLikeBean();
        bean.setBuyerId(Buy.getAccount().getPid());
        bean.setOpusId(opusId);

        OkGo.<OpusLikeBean>post(Url.buyLike())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onSuccess(OpusLikeBean bean) {
                        likeSuccess(bean);
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * 关注请求
     */
    private void requestFollow() {
        // URL, id and parameter name depend on the author type: 1 uses the Sale endpoints with
        // promoterId, 2 the Store endpoints with storeId, and 3 the buyer endpoints with buyerId.
        String url = "", id = "", type = "";
        int authorType = opusRes.getAuthorType();
        if (authorType == 1) {
            // The follow view's selected state at call time chooses the action: selected posts the
            // follow URL and unselected posts the cancel URL. For example, authorType 2 while
            // selected posts to Url.buyFollowStore() with storeId set to the article's store id.
            url = followV.isSelected() ? Url.buyFollowSale() : Url.buyFollowSaleCancel();
            id = opusRes.getAuthorId();
            type = "promoterId";
        } else if (authorType == 2) {
            url = followV.isSelected() ? Url.buyFollowStore() : Url.buyFollowStoreCancel();
            id = opusRes.getStoreId();
            type = "storeId";
        } else if (authorType == 3) {
            url = followV.isSelected() ? Url.buyFollow() : Url.buyFollowCancel();
            id = opusRes.getAuthorId();
            type = "buyerId";
        }

        // Unlike like and collect, this request sends a single form parameter instead of a JSON
        // body.
        OkGo.<OpusLikeBean>post(url)
                .tag(this)
                .params(type, id)
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onSuccess(OpusLikeBean opusLike) {
                        followSuccess(opusLike);
                    }

                    @Override
                    protected void onFail(String msg) {
                        followFail(msg);
                    }
                });
    }

    /**
     * 登陆成功
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginSuccess(BuyLoginSuccessEvent event) {
        // The event is sticky, so a login that finished before this screen subscribed still
        // reloads the detail once for the new account.
        requestData();
    }

    @Override
    protected DialogManager getDialogManager() {
        // Gives the base screen the buyer dialog manager.
        return Buy.getDialogManager(this);
    }

    @Override
    protected void initView() {
        super.initView();
        followV.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onShareFriend() {
        // Opens the contact picker only after login; the chosen contact comes back through
        // onActivityResult.
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                BuyChatContactSelectActivity.open(context, mSwipeBackHelper);
            }
        });
    }

    @Override
    protected void onClickShare() {
        // Login check in front of the base share flow's requestShare.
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
        // getData checks whether this result comes from the contact picker and, if so, passes on
        // the chosen friend.
        BuyChatContactSelectActivity.getData(requestCode, resultCode, data, new ChatContactSelectActivity.OnChatContactSelectActivityListener() {
            @Override
            public void onSelectFriend(ChatFriendRes friendRes) {
                dialogManager.shareConfirm(new ShareConfirmDialog.OnShareConfirmDialogListener() {
                    @Override
                    public void onUpdateData(TextView nameTV, TextView titleTV, ImageView iconIV, ImageView coverIV) {
                        // The preview shows the friend's name and avatar together with the
                        // article's title and cover.
                        nameTV.setText(friendRes.getShowName());
                        titleTV.setText(opusRes.getTitle());
                        ImageLoadManager.setIcon(iconIV, friendRes.getHeadImg(), R.mipmap.img_user_default);
                        ImageLoadManager.setImageFillet(coverIV, opusRes.getCoveimgUrl(), R.mipmap.img_product_default, 5);
                    }

                    @Override
                    public void onConfirm() {
                        String nickname = Buy.getAccount().getNickname();
                        String headpic = Buy.getAccount().getHeadpic();
                        // Sends the article's cover URL and body with the OPUS content type, from
                        // the current account and Common.getImId() to the chosen friend. The toast
                        // is shown right after the call, without waiting for any delivery result.
                        ChatMessageManager.sendSingleMessage(opusRes.getCoveimgUrl(),
                                MessageType.MessageContentType.OPUS.getMsgContentType(),
                                opusRes.getBody(), Common.getImId(),
                                nickname, headpic, friendRes.getId(),
                                friendRes.getShowName(), friendRes.getHeadImg(), false);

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
    protected void onUserInfo() {

    }

    @Override
    protected void onCollect() {
        // A guest is sent to login, and on success the detail is reloaded with requestData instead
        // of collecting.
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
    protected void onLike() {
        // Same login check as onCollect, applied to likes.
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
    protected void onFollow() {
        if (Buy.isLogin()) {
            requestFollow();
        } else {
            Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    requestData();
                }
            });
            // Clears isFollowing right away because no follow request is sent on this path.
            isFollowing = false;
        }
    }

    @Override
    protected void onEvaluate() {
        // Comments open without a login check.
        BuyOpusEvaluateActivity.open(this, opusId);
    }

    @Override
    protected String getDetailUrl() {
        // Detail loads use the buyer opus detail endpoint.
        return Url.buyOpusDetail();
    }
}
