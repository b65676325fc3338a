/*
 * A buy-side list of the products attached to a note. A BuyShoppingManager created in initData
 * handles cart adds and reports success through onAddCartSuccess, which this activity registers
 * for in initEvent. Store and detail taps open the matching buy screens. open passes the product
 * list as a Serializable extra, and isShowCart returns true for this screen.
 */
package com.welvidor.app.buy.view.activity.opus;

import android.content.Context;
import android.content.Intent;

import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.manager.BuyShoppingManager;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.view.activity.opus.OpusProductListActivity;

import java.io.Serializable;
import java.util.List;

public class BuyOpusProductListActivity extends OpusProductListActivity implements BuyShoppingManager.OnBuyShoppingAddManager{

    private BuyShoppingManager buyShoppingManager;

    @Override
    protected void initData() {
        super.initData();
        buyShoppingManager = new BuyShoppingManager(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // This dereferences buyShoppingManager, so it relies on initData having run before
        // initEvent.
        buyShoppingManager.setOnBuyShoppingAddManager(this);
    }

    @Override
    public void toStore(ProductItemBean itemBean) {
        BuyStoreDetailActivity.open(this, itemBean.getStoreId());
    }

    @Override
    public void toDetail(ProductItemBean itemBean) {
        // The extra false argument selects BuyProductDetailActivity's three-argument open
        // overload, unlike the two-argument call in the product picker.
        BuyProductDetailActivity.open(context, itemBean.getProductInfoRes(),false);
    }

    @Override
    public void toCart(ProductItemBean itemBean) {
        buyShoppingManager.addCart(itemBean.getProductInfoRes());
    }

    @Override
    public void onAddCartSuccess() {
        // Called back by buyShoppingManager after toCart's addCart succeeds, through the listener
        // registered in initEvent.
        ToastUtil.show("添加成功");
    }

    public static void open(Context context, List<ProductInfoRes> resList){
        Intent intent = new Intent(context, BuyOpusProductListActivity.class);
        // The cast throws ClassCastException if the List implementation passed in is not
        // Serializable.
        intent.putExtra(OpusProductListActivity.class.getSimpleName(), (Serializable) resList);
        context.startActivity(intent);
    }

    @Override
    protected boolean isShowCart() {
        return true;
    }
}
