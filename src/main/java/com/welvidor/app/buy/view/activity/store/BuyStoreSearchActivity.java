/*
 * Buyer version of the store product search that shows the cart button and adds products through
 * BuyShoppingManager. Opening a product and adding it to the cart both use the item's full product
 * info. A successful add shows a toast.
 */
package com.welvidor.app.buy.view.activity.store;

import android.content.Intent;

import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.manager.BuyShoppingManager;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.view.activity.store.StoreSearchActivity;

/**
 * 买家店铺搜索
 */
public class BuyStoreSearchActivity extends StoreSearchActivity implements BuyShoppingManager.OnBuyShoppingAddManager {
    private BuyShoppingManager buyShoppingManager;

    /**
     * 跳转
     *
     * @param context  上下文
     * @param storeId 店铺id
     */
    public static void open(BaseActivity context, String storeId) {
        Intent intent = new Intent(context, BuyStoreSearchActivity.class);
        // The store id goes under the key "StoreSearchActivity", and the screen is pushed through
        // the caller's swipe-back helper, which is why open takes a BaseActivity rather than a
        // Context.
        intent.putExtra("StoreSearchActivity", storeId);
        context.getSwipeBackHelper().forward(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        buyShoppingManager = new BuyShoppingManager(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        buyShoppingManager.setOnBuyShoppingAddManager(this);
    }

    @Override
    protected boolean getShowCart() {
        // The parent reads this flag; buyers get the cart action.
        return true;
    }

    @Override
    public void toDetail(ProductItemBean bean) {
        BuyProductDetailActivity.open(this, bean.getProductInfoRes());
    }

    /**
     * Left empty, so tapping a store on a result does nothing.
     */
    @Override
    public void toStore(ProductItemBean bean) {

    }

    @Override
    public void toCart(ProductItemBean bean) {
        // Adds directly, with no login check first.
        buyShoppingManager.addCart(bean.getProductInfoRes());
    }

    @Override
    public void onAddCartSuccess() {
        ToastUtil.show("添加成功");
    }
}
