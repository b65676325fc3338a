/*
 * Adapts the shared product detail screen for the store app. It hides the buy menu, turns off
 * sharing in the adapter, leaves the extension, spec and share callbacks empty, and gets its
 * dialogs from the store's dialog manager. The two static open overloads copy identifiers from
 * either a list item response or a product info response into a ProductDetailBean. Both then start
 * this screen through the caller's swipe-back helper.
 */
package com.welvidor.app.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.common.data.bean.ProductDetailBean;
import com.welvidor.app.common.data.bean.ProductDetailShowBean;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.product.ProductDetailActivity;
import com.welvidor.app.store.Store;

public class StoreProductDetailActivity extends ProductDetailActivity {

    @Override
    protected void initEvent() {
        super.initEvent();
        // These run after super.initEvent(), so the hidden buy menu and the disabled share flag
        // are applied on top of whatever the parent set up.
        buyMenuV.setVisibility(View.GONE);
        adapter.setShare(false);
    }

    @Override
    public void onUpdateExte(ProductDetailShowBean result, String exte) {

    }

    @Override
    public void onUpdateSpec(ProductDetailShowBean result, String spec) {

    }

    @Override
    public void onBannerSelected(int position) {
        // Swipe-back is enabled only while the banner shows its first image. For example, position
        // 0 enables it and position 2 disables it.
        mSwipeBackHelper.setSwipeBackEnable(position == 0);
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public DialogManager getDialogManager() {
        return Store.getDialogManager(context);
    }

    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, ProductItemRes res) {
        Intent intent = new Intent(context, StoreProductDetailActivity.class);
        ProductDetailBean bean = new ProductDetailBean();
        // The field names differ between the two overloads. Here the product id comes from
        // getProductsId() and the promotion id from getPid(). In the ProductInfoRes overload,
        // getPid() supplies the product id instead.
        bean.setPid(res.getProductsId());
        bean.setItemSource(res.getItemSource());
        bean.setOpusId(res.getOpusId());
        bean.setPromotionId(res.getPid());
        bean.setSourceUserId(res.getAuthorId());
        // Both overloads put the bean under the same "ProductDetailActivity" extra key.
        intent.putExtra("ProductDetailActivity", bean);
        swipeBackHelper.forward(intent);
    }

    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, ProductInfoRes res) {
        Intent intent = new Intent(context, StoreProductDetailActivity.class);
        ProductDetailBean bean = new ProductDetailBean();
        bean.setPid(res.getPid());
        bean.setItemSource(res.getItemSource());
        bean.setOpusId(res.getOpusId());
        bean.setPromotionId(res.getPromotionId());
        bean.setSourceUserId(res.getSourceUserId());
        intent.putExtra("ProductDetailActivity", bean);
        swipeBackHelper.forward(intent);
    }
}
