/*
 * Adapts the product picker used by the opus editors to the store side. It supplies
 * StoreOpusProductAddFragment as the product page and opens the store product detail for a tapped
 * item. It adds no extra list fragments, returns the given titles unchanged, and leaves the cart
 * and store hooks empty.
 */
package com.welvidor.app.store.view.activity.opus;

import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.view.activity.opus.OpusProductAddActivity;
import com.welvidor.app.store.view.activity.StoreProductDetailActivity;
import com.welvidor.app.store.view.fragment.StoreOpusProductAddFragment;

import java.util.List;

public class StoreOpusProductAddActivity extends OpusProductAddActivity {

    @Override
    public void toDetail(ProductItemBean bean) {
        // The detail page is opened with the ProductInfoRes held by the tapped item and goes
        // through the swipe-back helper.
        StoreProductDetailActivity.open(context, mSwipeBackHelper, bean.getProductInfoRes());
    }

    @Override
    protected BaseFragment getProductFragment() {
        return new StoreOpusProductAddFragment();
    }

    @Override
    protected void getProductListFragment(List<BaseFragment> list) {
    }

    @Override
    protected List<String> getProductListTitle(List<String> list) {
        // The titles are returned unchanged, which matches adding no list fragments above.
        return list;
    }

    @Override
    public void toCart(ProductItemBean bean) {

    }

    @Override
    public void toStore(ProductItemBean bean) {

    }
}
