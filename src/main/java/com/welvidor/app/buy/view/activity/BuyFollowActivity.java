/*
 * Hosts one BuyFollowFragment, added to act_buy_follow_main in initEvent. onPageSelected turns
 * swipe-back on only when it is given position 0.
 */
package com.welvidor.app.buy.view.activity;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.fragment.BuyFollowFragment;

public class BuyFollowActivity extends BaseActivity {

    private BuyFollowFragment buyFollowFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_follow;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        buyFollowFragment = new BuyFollowFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.act_buy_follow_main, buyFollowFragment).commit();
    }

    public void onPageSelected(int position) {
        mSwipeBackHelper.setSwipeBackEnable(position == 0);
    }

}
