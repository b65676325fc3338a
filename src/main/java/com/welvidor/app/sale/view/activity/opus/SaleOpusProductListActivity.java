/*
 * Lists the products attached to a work for a sale user. A product's store opens the sale store
 * detail by store id, and a product opens the sale product detail. The cart action does nothing.
 * The static open method packs the product list into the intent and moves forward through the
 * caller's swipe-back helper.
 */
package com.welvidor.app.sale.view.activity.opus;

import android.content.Intent;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.view.activity.opus.OpusProductListActivity;
import com.welvidor.app.sale.view.activity.SaleProductDetailActivity;
import com.welvidor.app.sale.view.activity.store.SaleStoreDetailActivity;

import java.io.Serializable;
import java.util.List;

public class SaleOpusProductListActivity extends OpusProductListActivity {

    @Override
    public void toStore(ProductItemBean bean) {
        // The store is looked up only by the id the item bean carries.
        SaleStoreDetailActivity.open(context, bean.getStoreId());
    }

    @Override
    public void toDetail(ProductItemBean bean) {
        SaleProductDetailActivity.open(this, bean.getProductInfoRes());
    }

    @Override
    public void toCart(ProductItemBean bean) {

    }

    public static void open(BaseActivity activity, List<ProductInfoRes> list) {
        Intent intent = new Intent(activity, SaleOpusProductListActivity.class);
        // The cast means the caller's List must actually implement Serializable, as ArrayList
        // does; any other list fails here with a ClassCastException.
        intent.putExtra("OpusProductListActivity", (Serializable) list);
        // Navigation goes through the caller's swipe-back helper rather than a plain
        // startActivity.
        activity.getSwipeBackHelper().forward(intent);
    }
}
