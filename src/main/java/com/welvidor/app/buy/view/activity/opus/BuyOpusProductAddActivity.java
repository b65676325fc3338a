/*
 * A buy-side product picker for notes that feeds the shared add-product screen: two list fragments
 * with their titles, one single product fragment, and a handler that opens the product detail
 * page; cart and store taps do nothing here.
 */
package com.welvidor.app.buy.view.activity.opus;

import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.buy.view.fragment.BuyOpusProductAddFragment;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.view.activity.opus.OpusProductAddActivity;

import java.util.List;

public class BuyOpusProductAddActivity extends OpusProductAddActivity {

    @Override
    public void toDetail(ProductItemBean itemBean) {
        BuyProductDetailActivity.open(this, itemBean.getProductInfoRes());
    }

    @Override
    public void toCart(ProductItemBean itemBean) {

    }

    @Override
    public void toStore(ProductItemBean itemBean) {

    }

    @Override
    protected void getProductListFragment(List<BaseFragment> listFragment) {
        // Fragment types "2" and "1" are added in that order, which is also the order of the
        // titles added in getProductListTitle.
        listFragment.add(new BuyOpusProductAddFragment().setType("2"));
        listFragment.add(new BuyOpusProductAddFragment().setType("1"));
    }

    @Override
    protected BaseFragment getProductFragment() {
        return new BuyOpusProductAddFragment().setType("0");
    }

    @Override
    protected List<String> getProductListTitle(List<String> listTitle) {
        // Adds two titles, matching the count and order of the fragments added in
        // getProductListFragment; the same list is returned.
        listTitle.add("我买过的");
        listTitle.add("我的购物车");
        return listTitle;
    }
}
