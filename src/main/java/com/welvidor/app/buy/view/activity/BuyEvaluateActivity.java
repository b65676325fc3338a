/*
 * Shows a two-page review list, with a RadioLayout tab row and a ViewPager kept in step. initData
 * builds the fragment list, store reviews then sale reviews, in the same order as the title array.
 * initEvent relies on that list already existing, because it sizes the pager from it. A tab click
 * moves the pager, and a page change selects the matching tab and turns swipe-back on only for the
 * first page.
 */
package com.welvidor.app.buy.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.fragment.BuyEvaluateSaleFragment;
import com.welvidor.app.buy.view.fragment.BuyEvaluateStoreFragment;

import java.util.ArrayList;
import java.util.List;

public class BuyEvaluateActivity extends BaseActivity implements RadioLayout.OnRadioLayoutListener, ViewPager.OnPageChangeListener {
    /**
     * Titles are looked up by position in initItem, so their count and order must match
     * fragmentList.
     */
    private String[] title = new String[]{"商品评价", "作品评论"};

    private RadioLayout navRL;
    private ViewPager mainVP;

    private List<BaseFragment> fragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_evaluate;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("我的评论");

        navRL = findViewById(R.id.act_buy_evaluate_nav);

        mainVP = findViewById(R.id.act_buy_evaluate_main);
    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();

        fragmentList.add(new BuyEvaluateStoreFragment());
        fragmentList.add(new BuyEvaluateSaleFragment());
    }

    @Override
    protected void initEvent() {
        navRL.setOnRadioLayoutListener(this);
        // Creates title.length tab views; each one is passed to initItem with its index to get its
        // text.
        navRL.addItem(R.layout.view_top_item, title.length);

        mainVP.setOnPageChangeListener(this);
        // An offscreen limit equal to the fragment count keeps both pages alive while the user
        // switches between them.
        mainVP.setOffscreenPageLimit(fragmentList.size());
        mainVP.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
    }

    @Override
    public void initItem(View view, int position) {
        ((TextView) view.findViewById(R.id.v_buy_order_top_item_txt)).setText(title[position]);
    }

    @Override
    public void onItemClick(int pos) {
        mainVP.setCurrentItem(pos);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        navRL.setSelectPos(position);
        // Swipe-back closes the screen only while page 0 is showing; it is off on page 1.
        mSwipeBackHelper.setSwipeBackEnable(position == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
