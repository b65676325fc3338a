/*
 * Supplies the buyer-side parts that the shared chat product picker asks for: the main product
 * fragment, the tab fragments with their titles, and where a tapped product or store leads. The
 * two tab fragments and the two titles are added in the same order, so keep both lists in step
 * when adding or reordering a tab.
 */
package com.welvidor.app.buy.view.activity.chat;

import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.buy.view.fragment.BuyChatProductFragment;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.view.activity.chat.ChatProductActivity;

import java.util.List;

public class BuyChatProductActivity extends ChatProductActivity {

    @Override
    protected BaseFragment getChatProductFragment() {
        // The main picker fragment uses type "0"; the two tabs below use "2" and "1".
        return new BuyChatProductFragment().setType("0");
    }

    @Override
    protected void getProductListFragment(List<BaseFragment> fragmentList) {
        fragmentList.add(new BuyChatProductFragment().setType("2"));
        fragmentList.add(new BuyChatProductFragment().setType("1"));
    }

    @Override
    protected List<String> getProductListTitle(List<String> titleList) {
        titleList.add("我买过的");
        titleList.add("我的购物车");
        return titleList;
    }

    @Override
    public void toDetail(ProductItemBean productItemBean) {
        // Both navigation methods read one field of the tapped bean: the product resource for the
        // detail page, the store id for the store page.
        BuyProductDetailActivity.open(this, productItemBean.getProductItemRes());
    }

    @Override
    public void toStore(ProductItemBean productItemBean) {
        BuyStoreDetailActivity.open(this, productItemBean.getStoreId());
    }
}
