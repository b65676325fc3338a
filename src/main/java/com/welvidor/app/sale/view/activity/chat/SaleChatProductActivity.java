/*
 * Product picker used from chat. The main fragment is a SaleChatProductFragment of type "0", and
 * one extra tab holds a SaleChatProductFragment of type "1" under the favorites title. Picking an
 * item opens its product detail.
 */
package com.welvidor.app.sale.view.activity.chat;

import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.view.activity.chat.ChatProductActivity;
import com.welvidor.app.sale.view.activity.SaleProductDetailActivity;
import com.welvidor.app.sale.view.fragment.SaleChatProductFragment;

import java.util.List;

/**
 * 产品列表
 */
public class SaleChatProductActivity extends ChatProductActivity {

    @Override
    protected BaseFragment getChatProductFragment() {
        return new SaleChatProductFragment().setType("0");
    }

    @Override
    protected void getProductListFragment(List<BaseFragment> list) {
        list.add(new SaleChatProductFragment().setType("1"));
    }

    @Override
    protected List<String> getProductListTitle(List<String> list) {
        // Adds one title, matching the single fragment added by getProductListFragment.
        list.add("我的收藏");
        return list;
    }

    @Override
    public void toDetail(ProductItemBean item) {
        SaleProductDetailActivity.open(this, item.getProductItemRes());
    }

    @Override
    public void toStore(ProductItemBean mInfo) {
    }
}
