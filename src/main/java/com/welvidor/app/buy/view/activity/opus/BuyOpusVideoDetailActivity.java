/*
 * Buy-side video detail screen built on the shared opus video detail activity. The static openers
 * turn opus, product-item or dynamic records into a list of OpusVideoDetailBean and send it, with
 * a start index, in an Intent forwarded through the swipe-back helper. Like, collect, follow and
 * report check the Buy login first. When logged out they open login and, on success, reload with
 * requestData instead of repeating the action; report is the exception and opens afterwards.
 * Requests go through OkGo tagged with this activity, and results go back into the base class's
 * update methods. Sharing to a friend runs from login to the contact picker, then
 * onActivityResult, a confirm dialog and a chat message.
 */
package com.welvidor.app.buy.view.activity.opus;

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
import com.welvidor.app.buy.manager.BuyJumpManager;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.chat.BuyChatContactSelectActivity;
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

/**
 * Package: com.welvidor.app.buy.view.activity.opus
 * ClassName: BuyOpusVideoDetailActivity
 * Description: 作品视频详情
 */
public class BuyOpusVideoDetailActivity extends OpusVideoDetailActivity {

    /**
     * 打开视频列表
     *
     * @param context
     * @param swipeBackHelper
     * @param data
     * @param index
     */
    public static void openOpus(Context context, BGASwipeBackHelper swipeBackHelper, List<OpusRes> data, int index) {
        // The Intent carries the start page under "index" and the converted list under "data". The
        // cast picks putExtra's Serializable overload.
        Intent intent = new Intent(context, BuyOpusVideoDetailActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("data", (Serializable) getBeanByOpus(data));
        swipeBackHelper.forward(intent);
    }

    /**
     * 打开视频
     *
     * @param context
     * @param swipeBackHelper
     * @param data
     */
    public static void openOpus(Context context, BGASwipeBackHelper swipeBackHelper, OpusRes data) {
        // A single opus is wrapped in a one-element list at index 0, so it goes through the same
        // list path as the overload above.
        List<OpusRes> list = new ArrayList<>();
        list.add(data);
        openOpus(context, swipeBackHelper, list, 0);
    }

    /**
     * 打开作品详情
     *
     * @param activity
     * @param id
     */
    public static void open(BaseActivity activity, String id) {
        // Unlike the other openers, this one sends only the opus id, with no "data" list.
        Intent intent = new Intent(activity, BuyOpusVideoDetailActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("id", id);
        activity.getSwipeBackHelper().forward(intent);
    }

    /**
     * Wraps one product item in a list and delegates to the list overload with index 0.
     */
    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, ProductItemRes data) {
        List<ProductItemRes> list = new ArrayList<>();
        list.add(data);
        open(context, swipeBackHelper, list, 0);
    }

    /**
     * Converts through getBeanByDynamic directly, using a one-element list and start index 0.
     */
    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, BuyDynamicRes data) {
        List<BuyDynamicRes> list = new ArrayList<>();
        list.add(data);
        Intent intent = new Intent(context, BuyOpusVideoDetailActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("data", (Serializable) getBeanByDynamic(list));
        swipeBackHelper.forward(intent);
    }

    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, List<ProductItemRes> data, int index) {
        Intent intent = new Intent(context, BuyOpusVideoDetailActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("data", (Serializable) getBeanByItem(data));
        swipeBackHelper.forward(intent);
    }

    /**
     * Supplies the dialog manager that onClickMore and the share-confirm flow use as
     * dialogManager.
     */
    @Override
    protected DialogManager getDialogManager() {
        return Buy.getDialogManager(this);
    }

    /**
     * After the base setup, this turns on the collect button, whose taps arrive at onClickCollect.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        adapter.setShowCollect(true);
    }

    /**
     * When logged out, the like is not sent. Login success only reloads the data, so the user has
     * to tap like again.
     */
    @Override
    public void onClickLike() {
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
    public void onClickMore(final OpusVideoDetailBean data) {
        // Offers one "举报" (report) option, so the clicked position is ignored. The opus is read
        // from the current ViewPager page when the option is tapped, not from the data argument.
        dialogManager.cancel("举报", -1, new CancelDialog.OnCancelDialogListener() {
            @Override
            public void onCancelClick(int position) {
                if (Buy.isLogin()) {
                    BuyReportAddActivity.open(context, mVideoList.get(mViewPager.getCurrentItem()));
                } else {
                    // After login this reloads the data and also opens the report screen for the
                    // page that is current when login succeeds.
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
        // Same gate as onClickLike: a logged-out tap starts login and reloads on success, without
        // collecting.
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

    /**
     * Posts the buyer pid and the current opus id as JSON. The server's isDel value sets the
     * collect state. For example, "0" marks the opus as collected (true), and any other value,
     * such as "1", marks it as not collected.
     */
    private void requestCollect() {
        BuyCollectBean bean = new BuyCollectBean();
        bean.setBuyerId(Buy.getAccount().getPid());
        bean.setOpusId(getOpusId());

        OkGo.<BuyCollectBean>post(Url.buyCollect())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new BaseCallback<BuyCollectBean>() {

                    @Override
                    protected void onFail(String error) {
                        ToastUtil.show(error);
                    }

                    @Override
                    protected void onSuccess(BuyCollectBean body) {
                        if (body.getIsDel().equals("0")) {
                            updateCurrentCollect(true);
                        } else {
                            updateCurrentCollect(false);
                        }
                    }
                });
    }

    /**
     * Uses the same buyer/opus JSON body as requestCollect, and passes the whole response to the
     * base likeSuccess.
     */
    private void requestLike() {
        OpusLikeBean bean = new OpusLikeBean();
        bean.setBuyerId(Buy.getAccount().getPid());
        bean.setOpusId(getOpusId());

        OkGo.<OpusLikeBean>post(Url.buyLike())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new BaseCallback<OpusLikeBean>() {

                    @Override
                    protected void onFail(String error) {
                        ToastUtil.show(error);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean body) {
                        likeSuccess(body);
                    }
                });
    }

    @Override
    public void onClickEvaluate(OpusVideoDetailBean data) {
        BuyOpusEvaluateActivity.open(this, data.getId());
    }

    @Override
    protected void toProductList(List<ProductInfoRes> data) {
        BuyOpusProductListActivity.open(context, data);
    }

    @Override
    public void onClickFollow(OpusVideoDetailBean data) {
        // The base handler runs before the login check, so it runs even when no request follows.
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
            // isFollowing is set to false in this branch because no follow request is sent while
            // login is pending.
            isFollowing = false;
        }
    }

    // 关注
    private void requestFollow(OpusVideoDetailBean data) {
        // The author type selects both the endpoint and the single id parameter. Type 1 uses
        // promoterId with the author id, type 2 uses storeId with the store id, and type 3 uses
        // buyerId with the author id. isFollow picks follow or cancel. For example, type 2 already
        // followed posts to buyFollowStoreCancel with storeId.
        String url = "", idBeanKey = "", idBeanValue = "";
        switch (data.getAuthorType()) {

            case 1:
                url = !data.isFollow() ? Url.buyFollowSale() : Url.buyFollowSaleCancel();
                idBeanKey = "promoterId";
                idBeanValue = data.getAuthorId();
                break;

            case 2:
                url = !data.isFollow() ? Url.buyFollowStore() : Url.buyFollowStoreCancel();
                idBeanKey = "storeId";
                idBeanValue = data.getStoreId();
                break;

            case 3:
                url = !data.isFollow() ? Url.buyFollow() : Url.buyFollowCancel();
                idBeanKey = "buyerId";
                idBeanValue = data.getAuthorId();
                break;
        }

        // Unlike like and collect, the id goes as a form parameter, not a JSON body. The outcome
        // goes to the base followSuccess or followFail.
        OkGo.<OpusLikeBean>post(url)
                .tag(this)
                .params(idBeanKey, idBeanValue)
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onFail(String error) {
                        followFail(error);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean body) {
                        followSuccess(body);
                    }
                });
    }

    @Override
    public void onClickAuthor(OpusVideoDetailBean data) {
        // Passes the author type, author id, store id and opus id so the jump manager can choose
        // which home page to open.
        BuyJumpManager.jumpAuthorHome(this, data.getAuthorType(), data.getAuthorId(), data.getStoreId(), data.getId());
    }

    /**
     * As a sticky main-thread subscriber, this also receives a login event posted before it
     * registered, and it reloads the data on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginSuccess(BuyLoginSuccessEvent event) {
        requestData();
    }

    /**
     * Maps each dynamic record to a bean field by field, keeping list order; an empty input gives
     * an empty list. The pid becomes the bean id and focusonNum the fan count. Follow and collect
     * flags are not set here.
     */
    protected static List<OpusVideoDetailBean> getBeanByDynamic(List<BuyDynamicRes> list) {
        List<OpusVideoDetailBean> beans = new ArrayList<>();
        for (BuyDynamicRes data : list) {
            OpusVideoDetailBean bean = new OpusVideoDetailBean();
            bean.setId(data.getPid());
            bean.setAuthor(data.getAuthor());
            bean.setAuthorImg(data.getAuthorImg());
            bean.setAuthorType(data.getAuthorType());
            bean.setCoverImg(data.getCoveimgUrl());
            bean.setFanCount(data.getFocusonNum());

            bean.setTitle(data.getTitle());
            bean.setContent(data.getContent());
            bean.setLikeNum(data.getLikeNum());
            bean.setAuthorId(data.getAuthorId());
            bean.setStoreId(data.getStoreId());
            bean.setCommentNum(data.getCommentNum());
            beans.add(bean);
        }
        return beans;
    }


    @Override
    public void onShareFriend() {
        // There is no separate logged-in branch. The contact picker opens from the login
        // listener's onSuccess, and the chosen friend comes back through onActivityResult.
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                BuyChatContactSelectActivity.open(context, mSwipeBackHelper);
            }
        });
    }

    @Override
    public void onClickShare(OpusVideoDetailBean data) {
        // Sharing also goes through the login listener, which calls the base requestShare on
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
        // The base result handling runs first. The current opus is read once, before the picker
        // result is decoded, and the dialog callbacks below use that captured value.
        super.onActivityResult(requestCode, resultCode, data);
        OpusRes opusRes = getOpus();
        BuyChatContactSelectActivity.getData(requestCode, resultCode, data, new ChatContactSelectActivity.OnChatContactSelectActivityListener() {
            @Override
            public void onSelectFriend(final ChatFriendRes data) {
                dialogManager.shareConfirm(new ShareConfirmDialog.OnShareConfirmDialogListener() {
                    @Override
                    public void onUpdateData(TextView nameView, TextView titleView, ImageView iconView, ImageView coverView) {
                        // Fills the confirm dialog with the friend's name and avatar and the opus
                        // title and cover. Default images stand in for missing ones, and the cover
                        // gets a rounded radius of 5.
                        nameView.setText(data.getShowName());
                        titleView.setText(opusRes.getTitle());
                        ImageLoadManager.setIcon(iconView, data.getHeadImg(), R.mipmap.img_user_default);
                        ImageLoadManager.setImageFillet(coverView, opusRes.getCoveimgUrl(), R.mipmap.img_product_default, 5);
                    }

                    @Override
                    public void onConfirm() {
                        // Sends the opus as an OPUS-type chat message: the cover URL, the opus
                        // body as content, the sender's IM id with this account's nickname and
                        // avatar, then the friend's id, name and avatar. The toast is shown
                        // straight after the call, not from a send callback.
                        String nickName = Buy.getAccount().getNickname();
                        String headPic = Buy.getAccount().getHeadpic();
                        ChatMessageManager.sendSingleMessage(opusRes.getCoveimgUrl(), MessageType.MessageContentType.OPUS.getMsgContentType(), opusRes.getBody(), Common.getImId(),
                                nickName, headPic, data.getId(), data.getShowName(), data.getHeadImg(), false);
                        ToastUtil.show("分享成功");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * The follow and more buttons are hidden when the current opus's author is this account, and
     * shown otherwise. Any exception while reading the opus or checking ownership falls back to
     * showing both.
     */
    @Override
    public void addData() {
        super.addData();
        try {
            if (Buy.isOwn(getOpus().getAuthorId())) {
                adapter.setShowFollow(false);
                adapter.setShowMore(false);
            } else {
                adapter.setShowFollow(true);
                adapter.setShowMore(true);
            }
        }catch (Exception e){
            adapter.setShowFollow(true);
            adapter.setShowMore(true);
        }

    }
}
