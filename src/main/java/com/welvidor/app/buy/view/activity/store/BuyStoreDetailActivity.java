/*
 * Buyer-side store page built on StoreDetailActivity: it fills the parent's navigation hooks with
 * buyer screens and adds chat and add-to-cart. Chat and cart are gated behind the listener form of
 * Buy.isLogin, which runs the action once login succeeds. Follow runs at once when already logged
 * in and otherwise waits for login. Actions that need the loaded store (chat, search, store info)
 * first check the parent's res field and show a toast while it is null. Cart additions go through
 * BuyShoppingManager, which reports back through onAddCartSuccess.
 */
package com.welvidor.app.buy.view.activity.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.manager.BuyHttpManager;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.manager.BuyShoppingManager;
import com.welvidor.app.buy.view.activity.chat.BuyChatServiceActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusArticleDetailActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusVideoDetailActivity;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.view.activity.store.StoreDetailActivity;
import com.welvidor.app.common.view.activity.store.StoreInfoActivity;

/**
 * 买家店铺
 */
public class BuyStoreDetailActivity extends StoreDetailActivity implements BuyShoppingManager.OnBuyShoppingAddManager {
    /**
     * Created in initData and cancelled in onDestroy.
     */
    private BuyHttpManager buyHttpManager;
    /**
     * Built with this activity; initEvent registers the activity as its add-success listener.
     */
    private BuyShoppingManager buyShoppingManager;

    /**
     * 跳转
     *
     * @param context  上下文
     * @param storeId 店铺id
     */
    public static void open(Context context, String storeId) {
        Intent intent = new Intent(context, BuyStoreDetailActivity.class);
        // The store id travels under the key "StoreDetailActivity".
        intent.putExtra("StoreDetailActivity", storeId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        buyHttpManager = new BuyHttpManager();
        buyShoppingManager = new BuyShoppingManager(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Makes the chat view visible for buyers.
        chatV.setVisibility(View.VISIBLE);
        buyShoppingManager.setOnBuyShoppingAddManager(this);
    }

    @Override
    protected void toChat() {
        // The null check sits inside the login callback, so it tests res as it is when login
        // completes.
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                if (ObjectUtil.isNull(res)) {
                    ToastUtil.show("暂无数据");
                    return;
                }

                // The chat peer is built from the store: the current IM id as the user, the store
                // pid as the peer id and as the last open argument, plus the store name and logo.
                ChatFriendRes chat = new ChatFriendRes();
                chat.setUserId(Common.getImId());
                chat.setId(res.getStoreVdo().getPid());
                chat.setName(res.getStoreVdo().getName());
                chat.setHeadImg(res.getStoreVdo().getMerchantLogo());
                BuyChatServiceActivity.open(context, mSwipeBackHelper, null, chat, res.getStoreVdo().getPid());
            }
        });
    }

    @Override
    protected void toSearch() {
        if(ObjectUtil.isNull(res)){
            ToastUtil.show("暂无数据");
            return;
        }
        //进入店铺搜素
        BuyStoreSearchActivity.open(this, res.getStoreVdo().getPid());
    }

    @Override
    protected void toStoreInfo() {
        if(ObjectUtil.isNull(res)){
            ToastUtil.show("暂无数据");
            return;
        }
        StoreInfoActivity.open(this, res, BuyStoreInfoActivity.class);
    }

    @Override
    protected void onFollow() {
        // When already logged in, the follow request goes out at once; otherwise a successful
        // login calls requestData rather than requestFollow.
        if (Buy.isLogin()) {
            requestFollow();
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
     * 关注/取消关注
     */
    private void requestFollow() {
        // The selected state sends the follow URL and the unselected state sends the cancel URL;
        // the parent's storeId goes as a string, and the outcome is passed to followSuccess or
        // followFail.
        String url = followV.isSelected() ? Url.buyFollowStore() : Url.buyFollowStoreCancel();
        OkGo.<OpusLikeBean>post(url)
                .tag(this)
                .params("storeId", String.valueOf(storeId))
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onFail(String msg) {
                        followFail(msg);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean res) {
                        followSuccess(res);
                    }
                });
    }

    @Override
    public void toVideoDetail(OpusRes opus) {
        BuyOpusVideoDetailActivity.openOpus(this, mSwipeBackHelper, opus);
    }

    @Override
    public void toArticleDetail(OpusRes opus) {
        BuyOpusArticleDetailActivity.open(this, mSwipeBackHelper, opus.getPid());
    }

    @Override
    public void toProductDetail(String pid) {
        BuyProductDetailActivity.open(this, mSwipeBackHelper, pid);
    }

    @Override
    public void toDetail(ProductItemBean bean) {
        // Uses the full product info when present and falls back to the list item data otherwise;
        // toCart makes the same choice.
        if(bean.getProductInfoRes()==null){
            BuyProductDetailActivity.open(this, bean.getProductItemRes());
        }else{
            BuyProductDetailActivity.open(this, bean.getProductInfoRes());
        }
    }

    /**
     * Left empty, so tapping a store on a product here does nothing.
     */
    @Override
    public void toStore(ProductItemBean bean) {

    }

    @Override
    public void toCart(ProductItemBean bean) {
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                if(bean.getProductInfoRes()==null){
                    buyShoppingManager.addCart(bean.getProductItemRes());
                }else{
                    buyShoppingManager.addCart(bean.getProductInfoRes());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the parent's teardown, cancels the requests held by buyHttpManager.
        buyHttpManager.cancel();
    }

    @Override
    public void onAddCartSuccess() {
        // Called by buyShoppingManager after an item is added.
        ToastUtil.show("添加成功");
    }
}
