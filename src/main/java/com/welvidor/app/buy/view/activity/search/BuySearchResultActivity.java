/*
 * Shows search results for one key across four tabs, each a BuySearchResultFragment in a
 * ViewPager, with a RadioLayout as the tab bar. The key comes in as an intent extra named by TAG,
 * and open() and initData must agree on that name. Fragments are created in tab order with their
 * type set to their index, so a page position, a fragment type and the TYPE_ constants are the
 * same number. Tab clicks move the pager, and page changes move the tab selection. A new search
 * from the bar updates the key and tells only the current page to search again.
 */
package com.welvidor.app.buy.view.activity.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.fragment.BuySearchResultFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class BuySearchResultActivity extends BaseActivity implements RadioLayout.OnRadioLayoutListener, ViewPager.OnPageChangeListener, SearchView.OnSearchViewListener {

    /**
     * Also used as the intent extra name for the search key.
     */
    private static final String TAG = "SearchResultActivity";

    /**
     * 综合
     */
    public static final int TYPE_SYN = 0;
    /**
     * 商品
     */
    public static final int TYPE_PRO = 1;
    /**
     * 作品
     */
    public static final int TYPE_OPU = 2;
    /**
     * 店铺
     */
    public static final int TYPE_STO = 3;

    private ViewPager mainVP;
    /**
     * The length of this array sets how many fragments and nav items are created, and the indices
     * 0–3 match the TYPE_ constants.
     */
    private String[] tabTxt = {"综合", "商品", "作品", "店铺"};
    private RadioLayout navRL;

    private List<BuySearchResultFragment> fragmentList;

    private String key;
    private SearchView searchView;

    public static void open(Context context, String key) {
        Intent intent = new Intent(context, BuySearchResultActivity.class);
        intent.putExtra(TAG, key);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_search_result;
    }

    @Override
    protected void initView() {
        searchView = new SearchView(this).setWhiteTheme("搜索内容").setOnSearchViewListener(this);
        mainVP = findViewById(R.id.act_search_result_main);
        navRL = findViewById(R.id.act_search_result_nav);

    }

    @Override
    protected void initData() {
        // getStringExtra returns null if the activity was started without the extra.
        key = getIntent().getStringExtra(TAG);

        fragmentList = new ArrayList<>();
        BuySearchResultFragment fragment;
        for (int i = 0; i < tabTxt.length; i++) {
            fragment = new BuySearchResultFragment();
            // The type is the loop index, so page 0 is TYPE_SYN and page 3 is TYPE_STO.
            fragment.setType(i);
            fragmentList.add(fragment);
        }
    }

    @Override
    protected void initEvent() {
        searchView.setText(key);
        navRL.setOnRadioLayoutListener(this);
        // One item per tab label; initItem fills each item's text by its position.
        navRL.addItem(R.layout.view_top_item, tabTxt.length);
        mainVP.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        mainVP.setOnPageChangeListener(this);


    }

    @Override
    public void initItem(View itemView, int pos) {
        TextView tv = itemView.findViewById(R.id.v_buy_order_top_item_txt);
        // pos indexes tabTxt directly, so it must be within 0 to tabTxt.length - 1.
        tv.setText(tabTxt[pos]);
    }

    @Override
    public void onItemClick(int pos) {
        // ViewPager calls onPageSelected when the page actually changes, which updates the nav
        // selection.
        mainVP.setCurrentItem(pos);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        navRL.setSelectPos(position);
        //只有综合搜索页才允许右滑返回
        mSwipeBackHelper.setSwipeBackEnable(position == TYPE_SYN);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSearchConfirm(String key) {
        this.key = key;
        BuySearchResultFragment fragment = fragmentList.get(mainVP.getCurrentItem());
        // Only the visible page searches again; the other pages are not told about the new key
        // here.
        fragment.search();
    }

    public String getKey() {
        return key;
    }

    public int getCurrentType() {
        // Because fragments were added in type order, the current page index is also the current
        // result type.
        return mainVP.getCurrentItem();
    }
}
