/*
 * Buyer-side article-note detail screen. It registers itself as the click handler for the follow,
 * like, evaluate, collect and user views and supplies the buyer implementations of those actions.
 * Collect, like and follow need login; without it, the login flow runs and a successful login
 * reloads data through requestData, as does a sticky BuyLoginSuccessEvent. Network results go back
 * to parent methods (collectSuccess, likeSuccess, followSuccess, followFail). Sharing to a chat
 * friend takes two steps: onShareFriend opens the contact picker, and onActivityResult confirms
 * and sends the opus as a chat message.
 */
package com.welvidor.app.buy.view.activity.opus;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.im.MessageType;
import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.chat.manager.ChatMessageManager;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.share.view.dialog.ShareConfirmDialog;
import com.welvidor.app.assembly.view.dialog.CancelDialog;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyCollectBean;
import com.welvidor.app.buy.event.BuyLoginSuccessEvent;
import com.welvidor.app.buy.manager.BuyJumpManager;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.chat.BuyChatContactSelectActivity;
import com.welvidor.app.buy.view.activity.report.BuyReportAddActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.chat.ChatContactSelectActivity;
import com.welvidor.app.common.view.activity.opus.article.OpusArticleDetailActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyOpusArticleDetailActivity extends OpusArticleDetailActivity {

    /**
     * Opens the detail screen by opus id through the caller's swipe-back helper. The id goes under
     * "DATA_ID" along with a true flag under "OpusArticleDetailActivity".
     */
    public static void open(Context context, BGASwipeBackHelper helper, String id) {
        Intent intent = new Intent(context, BuyOpusArticleDetailActivity.class);
        intent.putExtra("DATA_ID", id);
        intent.putExtra("OpusArticleDetailActivity", true);
        helper.forward(intent);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // After the parent's setup, this turns on collecting and shows the follow view, which is
        // otherwise left as the parent set it.
        setShowCollect(true);
        followV.setVisibility(View.VISIBLE);
        followV.setOnClickListener(this);
        likeV.setOnClickListener(this);
        evaluateV.setOnClickListener(this);
        collectV.setOnClickListener(this);
        userV.setOnClickListener(this);
    }

    @Override
    protected void toProductList() {
        // Takes the product list from the loaded opusRes, so this is only meaningful once the
        // detail data has arrived.
        BuyOpusProductListActivity.open(context, opusRes.getOpusInfoAssociatedProductList());
    }

    private void requestCollect() {
        BuyCollectBean bean = new BuyCollectBean();
        bean.setBuyerId(Buy.getAccount().getPid());
        // The collect body uses the opusId field, not opusRes, together with the current account's
        // pid.
        bean.setOpusId(opusId);

        OkGo.<BuyCollectBean>post(Url.buyCollect()).tag(this)
                .upJson(bean.getBody())
                .execute(new BaseCallback<BuyCollectBean>() {
                    @Override
                    protected void onFail(String errorInfo) {
                        ToastUtil.show(errorInfo);
                    }

                    @Override
                    protected void onSuccess(BuyCollectBean collectBean) {
                        // The raw isDel string is passed on, and collectSuccess decides the
                        // collected state from it.
                        collectSuccess(collectBean.getIsDel());
                    }
                });
    }

    private void requestLike() {
        // The like body mirrors the collect body (account pid plus opusId), and the parsed
        // response goes to likeSuccess.
        OpusLikeBean bean = new OpusLikeBean();
        bean.setBuyerId(Buy.getAccount().getPid());
        bean.setOpusId(opusId);
        OkGo.<OpusLikeBean>post(Url.buyLike()).tag(this)
                .upJson(bean.getBody())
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

    private void requestFollow() {
        // Before the detail has loaded there is no author to follow, so the isFollowing flag is
        // cleared and nothing is sent.
        if (opusRes == null) {
            isFollowing = false;
            return;
        }
        String url = "";
        String key = "";
        String authorId = "";
        // author type: 1 promoter, 2 store, 3 buyer
        switch (opusRes.getAuthorType()) {
            case 1:
                // Here the follow view's selected state picks the endpoint: selected posts to the
                // follow URL, not selected to the cancel URL. Example: a buyer-authored opus (type
                // 3) with followV selected posts buyerId=getAuthorId() to buyFollow; a store opus
                // sends getStoreId under storeId instead.
                url = followV.isSelected() ? Url.buyFollowSale() : Url.buyFollowSaleCancel();
                authorId = opusRes.getAuthorId();
                key = "promoterId";
                break;
            case 2:
                url = followV.isSelected() ? Url.buyFollowStore() : Url.buyFollowStoreCancel();
                authorId = opusRes.getStoreId();
                key = "storeId";
                break;
            case 3:
                url = followV.isSelected() ? Url.buyFollow() : Url.buyFollowCancel();
                authorId = opusRes.getAuthorId();
                key = "buyerId";
                break;
        }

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

    /**
     * Sticky delivery means an event posted before this subscriber registered is still received.
     * It arrives on the main thread, and each one triggers a data reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginSuccess(BuyLoginSuccessEvent event) {
        requestData();
    }

    @Override
    protected DialogManager getDialogManager() {
        return Buy.getDialogManager(this);
    }

    @Override
    public void onShareFriend() {
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                // The contact picker is opened through the swipe-back helper, and its result comes
                // back in onActivityResult below.
                BuyChatContactSelectActivity.open(context, mSwipeBackHelper);
            }
        });
    }

    @Override
    protected void onClickShare() {
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                requestShare();
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getData interprets the request code, result code and data, and reports a chosen friend
        // through this listener.
        BuyChatContactSelectActivity.getData(requestCode, resultCode, data, new ChatContactSelectActivity.OnChatContactSelectActivityListener() {
            @Override
            public void onSelectFriend(final ChatFriendRes res) {
                // The confirm dialog is filled with the friend's name and avatar plus the opus
                // title and cover; the cover is loaded with a corner value of 5 and a product
                // placeholder.
                dialogManager.shareConfirm(new ShareConfirmDialog.OnShareConfirmDialogListener() {
                    @Override
                    public void onUpdateData(TextView nameTV, TextView infoTV, ImageView headerIV, ImageView imageIV) {
                        nameTV.setText(res.getShowName());
                        infoTV.setText(opusRes.getTitle());
                        ImageLoadManager.setIcon(headerIV, res.getHeadImg(), R.mipmap.img_user_default);
                        ImageLoadManager.setImageFillet(imageIV, opusRes.getCoveimgUrl(), R.mipmap.img_product_default, 5);
                    }

                    @Override
                    public void onConfirm() {
                        String name = Buy.getAccount().getNickname();
                        String header = Buy.getAccount().getHeadpic();
                        // Sends one OPUS-type message to the chosen friend with the cover URL and
                        // the opus JSON body as content, plus the sender's IM id, nickname and
                        // avatar from the current account. The success toast follows this call
                        // directly, not a delivery callback.
                        ChatMessageManager.sendSingleMessage(opusRes.getCoveimgUrl(), MessageType.MessageContentType.OPUS.getMsgContentType(), opusRes.getBody(), Common.getImId(), name, header, res.getId(), res.getShowName(), res.getHeadImg(), false);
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
    protected void onCollect() {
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
        // Logged-in users get the follow request; others only get the login flow.
        if (Buy.isLogin()) {
            requestFollow();
        } else {
            Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    requestData();
                }
            });
            // The login branch sends nothing, so the isFollowing flag is cleared here instead of
            // in a request callback.
            isFollowing = false;
        }
    }

    @Override
    protected void onEvaluate() {
        BuyOpusEvaluateActivity.open(this, opusId);
    }

    @Override
    protected void onUserInfo() {
        // Ignores the tap until the detail has loaded, because jumpAuthorHome works from the opus
        // data.
        if (opusRes == null) {
            return;
        }
        BuyJumpManager.jumpAuthorHome(this, opusRes);
    }

    @Override
    protected void updateData() {
        super.updateData();
        // On the user's own opus the follow view is made INVISIBLE, which keeps its layout space.
        // On anyone else's opus, the more view appears and opens a single-option report dialog.
        if (Buy.isOwn(opusRes.getAuthorId())) {
            followV.setVisibility(View.INVISIBLE);
        } else {
            moreV.setVisibility(View.VISIBLE);
            moreV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogManager.cancel("举报", -1, new CancelDialog.OnCancelDialogListener() {
                        @Override
                        public void onCancelClick(int position) {
                            if (Buy.isLogin()) {
                                // When logged in, the report form opens only if opusRes is
                                // present; otherwise a toast says the opus is invalid. After a
                                // fresh login, the data is reloaded and the form opens with
                                // opusRes as it is at that moment, without the null check.
                                if (ObjectUtil.isNull(opusRes)) {
                                    ToastUtil.show("无效的作品");
                                    return;
                                }
                                BuyReportAddActivity.open(context, opusRes);
                            } else {
                                Buy.isLogin(context, new BuyLoginManager.OnBuyLoginManagerListener() {
                                    @Override
                                    public void onSuccess() {
                                        requestData();
                                        BuyReportAddActivity.open(context, opusRes);
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }
}
