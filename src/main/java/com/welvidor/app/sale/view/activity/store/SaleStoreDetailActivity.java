/*
 * Sale-side store detail screen built on the shared store detail screen. It switches off follow,
 * search, chat, article, store-hop and cart actions and sends product, video and store-info
 * navigation to sale screens. The store id reaches the parent through an intent extra written by
 * open.
 */
package com.welvidor.app.sale.view.activity.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.view.activity.store.StoreDetailActivity;
import com.welvidor.app.common.view.activity.store.StoreInfoActivity;
import com.welvidor.app.sale.view.activity.SaleProductDetailActivity;
import com.welvidor.app.sale.view.activity.opus.SaleOpusVideoDetailActivity;

public class SaleStoreDetailActivity extends StoreDetailActivity {

    /**
     * The extra key is StoreDetailActivity's simple name, not this subclass's, so it is the key
     * the shared store screen uses.
     */
    public static void open(Context activity, String id) {
        Intent intent = new Intent(activity, SaleStoreDetailActivity.class);
        intent.putExtra(StoreDetailActivity.class.getSimpleName(), id);
        activity.startActivity(intent);
    }

    @Override
    protected void initEvent() {
        // Follow is hidden after super.initEvent, so any visibility the parent sets there is
        // overridden.
        super.initEvent();

        //隐藏关注
        followV.setVisibility(View.GONE);
    }

    /**
     * These empty overrides make search, chat and follow do nothing on this screen.
     */
    @Override
    protected void toSearch() {
    }

    @Override
    protected void toChat() {
    }

    @Override
    protected void onFollow() {
    }

    @Override
    protected void toStoreInfo() {
        // Hands the store data already held in res to the sale store info screen.
        StoreInfoActivity.open(this, res, SaleStoreInfoActivity.class);
    }

    @Override
    public boolean isShowCart() {
        return false;
    }

    @Override
    public void toVideoDetail(OpusRes res) {
        SaleOpusVideoDetailActivity.openOpus(this, mSwipeBackHelper, res);
    }

    @Override
    public void toProductDetail(String pid) {
        SaleProductDetailActivity.open(this, mSwipeBackHelper, pid);
    }

    @Override
    public void toArticleDetail(OpusRes opusRes) {
    }

    @Override
    public void toDetail(ProductItemBean bean) {
        // Leads to the same screen as toProductDetail, taking the pid from the item's product
        // info.
        SaleProductDetailActivity.open(this, mSwipeBackHelper, bean.getProductInfoRes().getPid());
    }

    @Override
    public void toStore(ProductItemBean bean) {
    }

    @Override
    public void toCart(ProductItemBean bean) {
    }
}
