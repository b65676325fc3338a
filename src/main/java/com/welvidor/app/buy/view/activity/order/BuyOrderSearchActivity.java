/*
 * Searches orders by hosting a BuyOrderFragment and passing each confirmed search text to the
 * fragment's updateKey.
 */
package com.welvidor.app.buy.view.activity.order;

import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.fragment.BuyOrderFragment;

public class BuyOrderSearchActivity extends BaseActivity implements SearchView.OnSearchViewListener {

    private BuyOrderFragment buyOrderFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_order_search;
    }

    @Override
    protected void initView() {
        SearchView view = new SearchView(this);
        view.setWhiteTheme("搜索订单信息，商品名称或订单号");
        view.setOnSearchViewListener(this);
    }

    @Override
    protected void initData() {
        // Created in initData so that initEvent can add it and onSearchConfirm can reach it.
        buyOrderFragment = new BuyOrderFragment();
    }

    @Override
    protected void initEvent() {
        // Puts the fragment into the act_buy_order_search_main container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.act_buy_order_search_main, buyOrderFragment).commit();
    }

    @Override
    public void onSearchConfirm(String text) {
        buyOrderFragment.updateKey(text);
    }
}
