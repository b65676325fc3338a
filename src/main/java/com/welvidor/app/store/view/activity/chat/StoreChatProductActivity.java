/*
 * Fills in the store-side hooks of ChatProductActivity. The chat product page comes from
 * StoreChatProductFragment, and tapping a product opens the store product detail screen. No extra
 * product list pages are added, the given titles are returned unchanged, and requests to open a
 * store do nothing.
 */
package com.welvidor.app.store.view.activity.chat;

import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.view.activity.chat.ChatProductActivity;
import com.welvidor.app.store.view.activity.StoreProductDetailActivity;
import com.welvidor.app.store.view.fragment.StoreChatProductFragment;

import java.util.List;

public class StoreChatProductActivity extends ChatProductActivity {

    @Override
    protected BaseFragment getChatProductFragment() {
        return new StoreChatProductFragment();
    }

    @Override
    public void toDetail(ProductItemBean bean) {
        // The detail screen gets the tapped bean's product info together with this activity's
        // swipe-back helper.
        StoreProductDetailActivity.open(this, mSwipeBackHelper, bean.getProductInfoRes());
    }

    @Override
    protected void getProductListFragment(List<BaseFragment> list) {
    }

    @Override
    protected List<String> getProductListTitle(List<String> strings) {
        return strings;
    }

    @Override
    public void toStore(ProductItemBean bean) {
    }

}
