/*
 * Lists the products attached to an opus for a store, opened from the article detail screen.
 * open() puts the list in the intent under the base class's name and forwards it through the
 * activity's swipe-back helper. A tapped item opens the store product detail page, and the cart
 * and store hooks do nothing.
 */
package com.welvidor.app.store.view.activity.opus;

import android.content.Intent;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.view.activity.opus.OpusProductListActivity;
import com.welvidor.app.store.view.activity.StoreProductDetailActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 作品关联商品列表
 */
public class StoreOpusProductListActivity extends OpusProductListActivity {

    @Override
    public void toDetail(ProductItemBean bean) {
        StoreProductDetailActivity.open(this, mSwipeBackHelper, bean.getProductInfoRes());
    }

    public static void open(BaseActivity activity, List<ProductInfoRes> list) {
        Intent intent = new Intent(activity, StoreOpusProductListActivity.class);
        // The cast throws ClassCastException if the list object doesn't implement Serializable; an
        // ArrayList does.
        intent.putExtra("OpusProductListActivity", (Serializable) list);
        activity.getSwipeBackHelper().forward(intent);
    }

    @Override
    public void toCart(ProductItemBean bean) {

    }

    @Override
    public void toStore(ProductItemBean bean) {

    }
}
