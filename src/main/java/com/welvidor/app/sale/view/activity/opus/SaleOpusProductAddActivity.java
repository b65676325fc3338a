/*
 * Configures the sale version of the screen for picking products to attach to a work. It supplies
 * one main product fragment of type "0" and one extra tab of type "1" with its title. Only
 * toDetail navigates, to the sale product detail screen. toStore and toCart do nothing here.
 */
package com.welvidor.app.sale.view.activity.opus;

import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.view.activity.opus.OpusProductAddActivity;
import com.welvidor.app.sale.view.activity.SaleProductDetailActivity;
import com.welvidor.app.sale.view.fragment.SaleOpusProductAddFragment;

import java.util.List;

public class SaleOpusProductAddActivity extends OpusProductAddActivity {

    @Override
    public void toStore(ProductItemBean bean) {

    }

    @Override
    public void toDetail(ProductItemBean bean) {
        SaleProductDetailActivity.open(this, bean.getProductInfoRes());
    }

    @Override
    public void toCart(ProductItemBean bean) {

    }

    @Override
    protected void getProductListFragment(List<BaseFragment> fragmentList) {
        fragmentList.add(new SaleOpusProductAddFragment().setType("1"));
    }

    @Override
    protected List<String> getProductListTitle(List<String> titleList) {
        titleList.add("我的收藏");
        return titleList;
    }

    @Override
    protected BaseFragment getProductFragment() {
        // The main product fragment differs from the tab fragment only by its type string, "0"
        // versus "1".
        return new SaleOpusProductAddFragment().setType("0");
    }
}
